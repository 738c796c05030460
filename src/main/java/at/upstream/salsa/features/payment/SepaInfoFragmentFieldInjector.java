/*
 * Assigns the given UserRepository directly to a SepaInfoFragment's userRepository field,
 * overwriting any previous value.
 */
package at.upstream.salsa.features.payment;

import at.upstream.salsa.repositories.UserRepository;

public final class SepaInfoFragmentFieldInjector {
  public static void injectUserRepository(SepaInfoFragment frag, UserRepository userRepository) {
    frag.userRepository = userRepository;
  }
}
