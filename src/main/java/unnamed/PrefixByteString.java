/*
 * Keeps the full byte array but gives the superclass a copy of only its first 25 bytes,
 * zero-padded if shorter. toByteArray returns the held array itself.
 */
package unnamed;

import java.util.Arrays;

public final class PrefixByteString extends ByteStringBase {
   public final byte[] bytes;

   public PrefixByteString(byte[] bytes) {
      super(Arrays.copyOfRange(bytes, 0, 25));
      this.bytes = bytes;
   }

   @Override
   public final byte[] toByteArray() {
      return this.bytes;
   }
}
