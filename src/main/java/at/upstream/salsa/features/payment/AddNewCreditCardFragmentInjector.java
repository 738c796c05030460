package at.upstream.salsa.features.payment;

// Injects the dependencies of an AddNewCreditCardFragment.
public interface AddNewCreditCardFragmentInjector {
  /**
   * Fills frag's fields in place and returns nothing; callers keep the same instance.
   */
  void inject(AddNewCreditCardFragment frag);
}
