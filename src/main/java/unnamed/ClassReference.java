/*
 * Immutable holder that wraps a single Class value in a public final field.
 */
package unnamed;

public final class ClassReference {
  public final Class type;

  public ClassReference(final Class type) {
    super();
    this.type = type;
  }
}
