package at.upstream.salsa.features.manageaddresses;

/**
 * Injects dependencies into {@link ManageAddressesFragment}.
 */
public interface ManageAddressesFragmentInjector {
  /**
   * Called once per fragment from Hilt_ManageAddressesFragment.inject, guarded by its injected
   * flag.
   */
  void inject(ManageAddressesFragment manageAddressesFragment);
}
