package at.upstream.salsa.features.payment;

// Injects the dependencies of a SelectPaymentMethodFragment.
public interface SelectPaymentMethodFragmentInjector {
  /**
   * Fills frag's fields in place and returns nothing; callers keep the same instance.
   */
  void inject(SelectPaymentMethodFragment frag);
}
