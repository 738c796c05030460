/*
 * Dagger factory for the Boolean from KeyModule.provideKey, which is always true. get boxes that
 * value, and InstanceHolder keeps one shared factory that is created when the holder class is
 * first used.
 */
package at.upstream.citymobil.feature.favorites;

import dagger.internal.Factory;

public final class FavoriteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKeyValue();
  }

  public static boolean provideKeyValue() {
    return FavoriteViewModel_HiltModules.KeyModule.provideKey();
  }

  public static final class InstanceHolder {
    public static final FavoriteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FavoriteViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
