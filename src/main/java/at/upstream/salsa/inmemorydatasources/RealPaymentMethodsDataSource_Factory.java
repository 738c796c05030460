/*
 * Provides RealPaymentMethodsDataSource objects by calling its no-argument constructor. The shared
 * factory sits in a holder class, which Java initializes only when it is first accessed.
 */
package at.upstream.salsa.inmemorydatasources;

import javax.inject.Provider;

public final class RealPaymentMethodsDataSource_Factory implements Provider<RealPaymentMethodsDataSource> {
  @Override
  public RealPaymentMethodsDataSource get() {
    return provideInstance();
  }

  public static RealPaymentMethodsDataSource provideInstance() {
    // Every call builds a new instance, so sharing the factory does not share the data source.
    return new RealPaymentMethodsDataSource();
  }

  public static final class InstanceHolder {
    public static final RealPaymentMethodsDataSource_Factory INSTANCE = new RealPaymentMethodsDataSource_Factory();

    private InstanceHolder() {
    }
  }
}
