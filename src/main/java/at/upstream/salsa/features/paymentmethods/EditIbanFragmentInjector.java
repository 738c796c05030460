package at.upstream.salsa.features.paymentmethods;

// Injects the dependencies of an EditIbanFragment.
public interface EditIbanFragmentInjector {
  /**
   * Called from Hilt_EditIbanFragment.inject, which runs it at most once per instance.
   */
  void inject(EditIbanFragment frag);
}
