/*
 * Supplies DefaultPaymentObjectFactory objects through Dagger's Factory interface. get() delegates
 * to newInstance(), which builds a new object on every call, and InstanceHolder keeps one shared
 * factory.
 */
package at.upstream.salsa.util.factory;

import dagger.internal.Factory;

public final class RealZenteroPaymentFactory_Factory implements Factory<DefaultPaymentObjectFactory> {
  @Override
  public DefaultPaymentObjectFactory get() {
    return newInstance();
  }

  public static DefaultPaymentObjectFactory newInstance() {
    return new DefaultPaymentObjectFactory();
  }

  public static final class InstanceHolder {
    public static final RealZenteroPaymentFactory_Factory INSTANCE = new RealZenteroPaymentFactory_Factory();

    private InstanceHolder() {}
  }
}
