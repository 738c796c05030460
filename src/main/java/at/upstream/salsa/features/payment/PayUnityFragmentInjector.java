package at.upstream.salsa.features.payment;

// Injects the dependencies of a PayUnityFragment.
public interface PayUnityFragmentInjector {
  /**
   * Fills frag in place, e.g. paymentProvider via PayUnityFragmentFieldInjector.injectPaymentProvider.
   */
  void inject(PayUnityFragment frag);
}
