/*
 * Hilt_ProductConfiguratorFragment casts its component to this type and calls inject.
 */
package at.upstream.salsa.features.configurator;

public interface ProductConfiguratorFragmentEntryPoint {
  void inject(ProductConfiguratorFragment injectedFragment);
}
