package BrameNia;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * One lock per file path, shared by every reader of that file.
 */
class FileLock {
   private static final ConcurrentHashMap<String, FileLock> LOCKS = new ConcurrentHashMap<String, FileLock>();
   private final ReentrantLock lock = new ReentrantLock();

   public static FileLock forPath(final String path) {
      // Keyed by absolute path, so relative and absolute names of one file share a lock; entries
      // are never removed.
      return LOCKS.computeIfAbsent(new File(path).getAbsolutePath(), p -> new FileLock());
   }

   public void lock() {
      this.lock.lock();
   }

   /**
    * Throws IllegalMonitorStateException if the calling thread doesn't hold the lock.
    */
   public void unlock() {
      this.lock.unlock();
   }
}
