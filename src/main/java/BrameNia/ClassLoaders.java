package BrameNia;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;

class ClassLoaders {
   // A loader over one jar file or class folder; above it only the JDK's own classes.
   public static ClassLoader create(final String path) throws IOException {
      // A null parent means only the bootstrap loader is above it, so the application class path
      // is not searched.
      return new URLClassLoader(new URL[]{new File(path).toURI().toURL()}, null);
   }
}
