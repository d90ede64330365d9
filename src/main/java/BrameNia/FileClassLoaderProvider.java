/*
 * Supplies classes from a file-system path through a class loader that the constructor builds once
 * from the path's canonical form. findClass returns an entry holding the loaded class, or null
 * when loading fails. findType always returns null.
 */
package BrameNia;

import java.io.File;
import java.io.IOException;

class FileClassLoaderProvider implements ClassSource {
   private TypeResolver resolver;
   private ClassLoader loader;

   public FileClassLoaderProvider(final String path, final TypeResolver resolver) throws IOException {
      this.resolver = resolver;
      File file = new File(path);
      // A missing path fails construction with an IOException, so every instance that is built has
      // a loader.
      if (!file.exists()) {
         throw new IOException("File does not exist.");
      } else {
         this.loader = ClassLoaders.create(file.getCanonicalPath());
      }
   }

   public TypeDefinition findType(final String name) throws RegistryLookupException {
      return null;
   }

   public ClassEntry findClass(final String name, final int options) throws RegistryLookupException {
      ClassEntry entry = new ClassEntry();

      try {
         entry.type = this.loader.loadClass(name);
         if (entry.type != null) {
            return entry;
         }

         entry = null;
      } catch (ClassNotFoundException e) {
         // A class the loader cannot find yields null rather than an exception.
         entry = null;
      }

      return entry;
   }
}
