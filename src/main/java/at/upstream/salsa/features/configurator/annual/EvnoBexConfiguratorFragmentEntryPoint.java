package at.upstream.salsa.features.configurator.annual;

public interface EvnoBexConfiguratorFragmentEntryPoint {
  /**
   * Hilt_EvnoBexConfiguratorFragment.inject calls this at most once per fragment.
   */
  void inject(EvnoBexConfiguratorFragment injectedFragment);
}
