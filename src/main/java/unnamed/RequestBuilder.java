/*
 * Adapter subclass whose only member passes its source to the parent.
 */
package unnamed;

public final class RequestBuilder extends AbstractAdapter {
  public RequestBuilder(AdapterSource base) {
    super(base);
  }
}
