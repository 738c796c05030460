/*
 * Hilt_PostConfiguratorFragment casts its component to this type and calls inject.
 */
package at.upstream.salsa.features.configurator;

public interface PostConfiguratorFragmentEntryPoint {
  void inject(PostConfiguratorFragment injectedFragment);
}
