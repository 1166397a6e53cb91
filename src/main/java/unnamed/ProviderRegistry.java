/*
 * Builds the providers list once, at class load, from a fixed one-element array holding a new
 * DefaultProvider. The list passes through IteratorAdapter and ServiceIterable into Flows.toList,
 * and a failure while creating the provider becomes a ServiceConfigurationError.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class ProviderRegistry {
  public static final List providers;
  
  static {
    Iterator<DefaultProvider> iterator;
    try {
      iterator = Arrays.<DefaultProvider>asList(new DefaultProvider[] { new DefaultProvider() }).iterator();
    } catch (Throwable throwable) {
      throw new ServiceConfigurationError(throwable.getMessage(), throwable);
    } 
    iterator.getClass();
    IteratorAdapter adapter = new IteratorAdapter(iterator);
    providers = Flows.toList(new ServiceIterable(adapter));
  }
}
