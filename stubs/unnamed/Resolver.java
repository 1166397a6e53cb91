// Declarations only: stands for firebase-components' dependency resolver.
package unnamed;

public interface Resolver {
    void resolve(ResultValue value);
}
