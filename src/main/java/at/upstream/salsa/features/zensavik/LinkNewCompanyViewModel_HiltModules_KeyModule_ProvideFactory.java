/*
 * Returns LinkNewCompanyViewModel_HiltModules.KeyModule.provide(), which is always true. The value
 * is returned directly by the static provide() and boxed by Provider.get().
 */
package at.upstream.salsa.features.zensavik;

import javax.inject.Provider;

public final class LinkNewCompanyViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return LinkNewCompanyViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the single shared factory is created when InstanceHolder is first accessed.
   */
  public static final class InstanceHolder {
    public static final LinkNewCompanyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LinkNewCompanyViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
