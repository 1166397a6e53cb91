/*
 * Map key pairing a CacheToken with a boolean flag, equal only when both the token and the flag
 * match.
 */
package unnamed;

public final class CacheKey {
    public final CacheToken key;
    public final boolean flag;

    public CacheKey(CacheToken key, boolean flag) {
        this.key = key;
        this.flag = flag;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CacheKey) {
            CacheKey other = (CacheKey) obj;
            if (other.key.equals(this.key) && other.flag == this.flag) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashcode = this.key.hashCode();
        // XORing in the flag's hash keeps keys that differ only in flag apart, since Boolean
        // hashes 1231 and 1237 differ.
        return (hashcode ^ 1000003) * 1000003 ^ Boolean.valueOf(this.flag).hashCode();
    }
}
