/*
 * Dagger factory for the shop ViewModel's key module. get boxes the constant true that
 * KeyModule.provide returns. InstanceHolder keeps one shared instance, which works because the
 * factory holds no state.
 */
package at.upstream.salsa.features.shop;

import dagger.internal.Factory;

public final class ShopViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return ShopViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final ShopViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShopViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
