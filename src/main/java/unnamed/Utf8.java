/*
 * Picks the UTF-8 codec once, when the class loads: variant 1 when both Unsafe array and buffer
 * access are available and the platform is not Android, otherwise variant 0. utf8Length computes
 * the encoded size of a string without encoding it.
 */
package unnamed;

public abstract class Utf8
{
    public static final Utf8Codec encoder;
    
    static {
        Utf8Codec codec;
        if (UnsafeSupport.arrayAccess && UnsafeSupport.bufferAccess && !AndroidPlatform.isDetected()) {
            codec = new Utf8CodecImpl((byte) 1);
        }
        else {
            codec = new Utf8CodecImpl((byte) 0);
        }
        encoder = codec;
    }

    // Number of bytes needed to encode the string as UTF-8.
    public static int utf8Length(final String str) {
        final int length = str.length();
        int extra = 0;
        int i = 0;
        // The ASCII prefix costs one byte per char, which the starting value of length already
        // counts.
        while (i < length && str.charAt(i) < '\u0080') {
            ++i;
        }
        int result = length;
        while (i < length) {
            final char c = str.charAt(i);
            if (c < '\u0800') {
                // (127 - c) >>> 31 is 1 when c exceeds 127 and 0 otherwise, so chars from 0x80 to
                // 0x7FF add one byte; "é" (233) gives 2 bytes.
                result += 127 - c >>> 31;
                ++i;
                continue;
            }
            final int total = str.length();
            for (; i < total; ++i) {
                final char ch = str.charAt(i);
                if (ch < '\u0800') {
                    extra += 127 - ch >>> 31;
                }
                else {
                    // Chars from 0x800 up add two bytes, giving three. A valid surrogate pair adds
                    // 2 and skips its low half, so the pair's two chars cost 4 bytes.
                    extra += 2;
                    if ('\ud800' <= ch && ch <= '\udfff') {
                        // A code point below 65536 here means the surrogate is unpaired, which
                        // cannot be encoded.
                        if (Character.codePointAt(str, i) < 65536) {
                            throw new UnpairedSurrogateException(i, total);
                        }
                        ++i;
                    }
                }
            }
            result += extra;
            break;
        }
        // A total past the int range wraps below length; adding 2^32 reports the true count in the
        // message.
        if (result < length) {
            throw new IllegalArgumentException("UTF-8 length does not fit in int: " + (result + 4294967296L));
        }
        return result;
    }
}
