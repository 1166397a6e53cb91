/*
 * Lazily produces one of two values chosen by kind. Code 0 returns the coordinator of the store's
 * existing connection; any other code opens a new FileConnection. Opening resolves the canonical
 * file and registers its absolute path in the shared FileStore.activeFiles set while holding its
 * lock, and refuses to register the same path twice. Any throwable, checked or not, is rethrown
 * unchanged through rethrowUnchecked.
 */
package unnamed;

import java.io.File;
import java.util.Set;

public final class DataStoreProvider extends AbstractLazy implements ValueFactory2 {
   public final byte kind;
   public final SuspendHost store;

   public DataStoreProvider(SuspendHost store, byte kind) {
      super(0);
      this.kind = kind;
      this.store = store;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T)thrown;
   }

   @Override
   public final Object get() {
      try {
         switch(this.kind) {
         case 0:
            return ((FileConnection)this.store.connection.getValue()).coordinator;
         default: {
            FileStore fileStore = this.store.fileStore;
            // Canonicalizing first makes two paths to the same file, such as a/../b and b, map to
            // one registry entry.
            File canonicalFile = ((File)fileStore.fileProducer.get()).getCanonicalFile();
            synchronized(FileStore.activeFilesLock) {
               String absolutePath = canonicalFile.getAbsolutePath();
               Set activeFiles = FileStore.activeFiles;
               if(activeFiles.contains(absolutePath)) {
                  String message = "There are multiple DataStores active for the same file: " + absolutePath
                        + ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).";
                  throw new IllegalStateException(message);
               }

               activeFiles.add(absolutePath);
            }

            return new FileConnection(canonicalFile, fileStore.serializer, (FileCoordinator)fileStore.coordinatorFactory.invoke(canonicalFile), new CloseAction(canonicalFile, (byte)0));
         }
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }
}
