/*
 * Looks up a type definition or a class entry by name.
 */
package BrameNia;

interface ClassSource {
   TypeDefinition findType(String name) throws RegistryLookupException;

   ClassEntry findClass(String name, int options) throws RegistryLookupException;
}
