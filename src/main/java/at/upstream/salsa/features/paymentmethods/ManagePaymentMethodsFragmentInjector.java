package at.upstream.salsa.features.paymentmethods;

// Injects the dependencies of a ManagePaymentMethodsFragment.
public interface ManagePaymentMethodsFragmentInjector {
  /**
   * Called from Hilt_ManagePaymentMethodsFragment.inject, which runs it at most once per instance.
   */
  void inject(ManagePaymentMethodsFragment frag);
}
