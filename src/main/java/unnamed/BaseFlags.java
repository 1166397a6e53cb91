/*
 * Abstract subclass of AbstractBase that adds only the constant NONE, equal to zero.
 */
package unnamed;

public abstract class BaseFlags extends AbstractBase {
    public static final int NONE = 0;
}
