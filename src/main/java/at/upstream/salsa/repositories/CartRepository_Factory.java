/*
 * Supplies CartRepository objects through the Provider interface, and one factory is held in a
 * lazily initialized holder.
 */
package at.upstream.salsa.repositories;

import javax.inject.Provider;

public final class CartRepository_Factory implements Provider<CartRepository> {
  @Override
  public CartRepository get() {
    return provideInstance();
  }

  public static CartRepository provideInstance() {
    // Returns a new repository on every call, with nothing cached.
    return new CartRepository();
  }

  public static final class InstanceHolder {
    public static final CartRepository_Factory INSTANCE = new CartRepository_Factory();

    private InstanceHolder() {
    }
  }
}
