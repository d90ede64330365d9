/*
 * Base of readers of one file: holds its path and session and gives the lock shared for that path.
 */
package BrameNia;

abstract class FileReaderBase {
   protected String path;
   protected Session session;

   protected FileReaderBase(final String file, final Session session) {
      this.path = file;
      this.session = session;
   }

   protected FileLock getLock() {
      return FileLock.forPath(this.path);
   }
}
