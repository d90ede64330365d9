/*
 * Two-object tuple whose third base argument is always 0.
 */
package BrameNia;

public class ObjectPair extends Tuple {
   public ObjectPair(final Object first, final Object second) {
      super(first, second, 0);
   }
}
