/*
 * Wraps the Class that ClassSource.findClass returns in a public field.
 */
package BrameNia;

class ClassEntry {
   public Class<?> type;
}
