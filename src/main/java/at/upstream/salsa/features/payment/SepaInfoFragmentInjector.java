package at.upstream.salsa.features.payment;

// Injects the dependencies of a SepaInfoFragment.
public interface SepaInfoFragmentInjector {
  /**
   * Fills frag in place, e.g. userRepository via SepaInfoFragmentFieldInjector.injectUserRepository.
   */
  void inject(SepaInfoFragment frag);
}
