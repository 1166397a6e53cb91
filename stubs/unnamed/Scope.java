// Stand-in (declarations only) for the play-services client's OAuth scope value, which only the
// library class ScopedClientBase iterates over.
package unnamed;

public final class Scope {
    public final String uri;

    public Scope(String uri) {
        this.uri = uri;
    }
}
