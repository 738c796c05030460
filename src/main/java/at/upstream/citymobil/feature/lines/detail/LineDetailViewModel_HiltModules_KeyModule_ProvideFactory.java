/*
 * Exposes KeyModule.provide as a Provider<Boolean>, so get returns a boxed true. InstanceHolder
 * keeps one shared factory, built when the holder class is first used.
 */
package at.upstream.citymobil.feature.lines.detail;

import javax.inject.Provider;

public final class LineDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  public static boolean provideEnabled() {
    return LineDetailViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final LineDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LineDetailViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
