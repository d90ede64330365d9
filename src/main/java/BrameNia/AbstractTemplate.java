/*
 * Declares an empty abstract base class with no members or behavior.
 */
package BrameNia;

public abstract class AbstractTemplate
{

}
