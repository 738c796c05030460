package at.upstream.salsa.features.payment;

// Injects the dependencies of a PaymentMethodsActivity.
public interface PaymentMethodsActivityInjector {
  /**
   * Fills activity's fields in place and returns nothing; callers keep the same instance.
   */
  void inject(PaymentMethodsActivity activity);
}
