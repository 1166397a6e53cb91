/*
 * Creates threads whose type and name depend on mode. Any nonzero mode, such as the shared
 * INSTANCE with mode 1, gives a plain Thread named "ProcessStablePhenotypeFlag". Mode 0 gives a
 * NamedThread named "fonts-androidx".
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
   public static final NamedThreadFactory INSTANCE = new NamedThreadFactory((byte)1);
   public final byte mode;

   public NamedThreadFactory(byte mode) {
      this.mode = mode;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      if (this.mode != 0) {
         // Touches the registry so its static state is initialized first.
         Object shared = FlagRegistry.SHARED;
         return new Thread(runnable, "ProcessStablePhenotypeFlag");
      }

      return new NamedThread(runnable, "fonts-androidx");
   }
}
