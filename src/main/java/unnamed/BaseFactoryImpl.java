/*
 * Passes its AdapterSource straight to AbstractAdapter and adds no behaviour of its own.
 */
package unnamed;

// A concrete AbstractAdapter.
public final class BaseFactoryImpl extends AbstractAdapter {
   
    public BaseFactoryImpl(AdapterSource bg) { super(bg); }
}
