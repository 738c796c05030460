/*
 * Dagger factory that exposes HistoryViewModel_HiltModules.KeyModule.provide as a Boolean. get
 * boxes the static result, which is always true, and InstanceHolder keeps one shared factory.
 */
package at.upstream.digitalvoucher;

import dagger.internal.Factory;

public final class HistoryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return HistoryViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final HistoryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HistoryViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
