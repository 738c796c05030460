/*
 * Factory whose get() boxes the value of KeyModule.provide(), which is always true.
 */
package at.upstream.citymobil.feature.notifications;

import dagger.internal.Factory;

public final class TimeFrameViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return TimeFrameViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * One shared factory instance, created when InstanceHolder is first loaded.
     */
    public static final TimeFrameViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TimeFrameViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
