/*
 * Dagger factory whose get() builds a new DefaultDispatcherProvider on every call through the
 * static newInstance, while InstanceHolder keeps one shared factory object.
 */
package at.upstream.core.testing.coroutines;

import dagger.internal.Factory;

public final class DefaultCitymobilDispatchers_Factory implements Factory<DefaultDispatcherProvider> {
  @Override
  public DefaultDispatcherProvider get() {
    return newInstance();
  }

  public static DefaultDispatcherProvider newInstance() {
    return new DefaultDispatcherProvider();
  }

  public static final class InstanceHolder {
    public static final DefaultCitymobilDispatchers_Factory INSTANCE = new DefaultCitymobilDispatchers_Factory();

    private InstanceHolder() {}
  }
}
