package at.upstream.salsa.features.payment;

// Injects the dependencies of a PaymentSepaFragment.
public interface PaymentSepaFragmentInjector {
  /**
   * Fills frag's fields in place and returns nothing; callers keep the same instance.
   */
  void inject(PaymentSepaFragment frag);
}
