/*
 * Provider with a static INSTANCE. Each instance creates one ProviderHolder when constructed,
 * wraps it in a ConstantSupplier, and returns that supplier's instance from get.
 */
package unnamed;

public final class ProviderHolderSupplier
  implements Provider
{
  public static final ProviderHolderSupplier INSTANCE;
  public final ConstantSupplier lazyValue;
  
  static
  {
    ProviderHolderSupplier supplier = new ProviderHolderSupplier();
    INSTANCE = supplier;
  }
  
  public ProviderHolderSupplier()
  {
    ProviderHolder holder = new ProviderHolder();
    this.lazyValue = new ConstantSupplier(holder);
  }
  
  @Override
  public final Object get()
  {
    return (ProviderHolder)this.lazyValue.instance;
  }
}
