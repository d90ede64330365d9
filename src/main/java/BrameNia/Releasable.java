/*
 * Declares one release method for freeing held resources, which may throw.
 */
package BrameNia;

public interface Releasable {

    public void release() throws Exception;
}
