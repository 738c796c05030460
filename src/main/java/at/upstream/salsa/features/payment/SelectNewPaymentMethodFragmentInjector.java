package at.upstream.salsa.features.payment;

// Injects the dependencies of a SelectNewPaymentMethodFragment.
public interface SelectNewPaymentMethodFragmentInjector {
  /**
   * Fills frag's fields in place and returns nothing; callers keep the same instance.
   */
  void inject(SelectNewPaymentMethodFragment frag);
}
