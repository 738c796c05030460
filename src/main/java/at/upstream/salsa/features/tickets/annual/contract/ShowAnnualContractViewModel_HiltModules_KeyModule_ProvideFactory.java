/*
 * Exposes the key module's enabled flag as a Provider<Boolean>. Both get and the static method
 * delegate to KeyModule.isKeyEnabled, and one shared factory instance sits in a holder class.
 */
package at.upstream.salsa.features.tickets.annual.contract;

import javax.inject.Provider;

public final class ShowAnnualContractViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    // The primitive result is autoboxed, so callers always receive Boolean.TRUE.
    return provideKeyEnabled();
  }

  public static boolean provideKeyEnabled() {
    return ShowAnnualContractViewModel_HiltModules.KeyModule.isKeyEnabled();
  }

  public static final class InstanceHolder {
    /**
     * Java initializes the holder class on first access, so this single instance is created
     * lazily.
     */
    public static final ShowAnnualContractViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShowAnnualContractViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
