/*
 * Stores the given UserRepository directly in an EditIbanFragment's userRepository field,
 * replacing whatever it held before.
 */
package at.upstream.salsa.features.paymentmethods;

import at.upstream.salsa.repositories.UserRepository;

public final class EditIbanFragmentFieldInjector {
  public static void injectUserRepository(EditIbanFragment frag, UserRepository userRepository) {
    frag.userRepository = userRepository;
  }
}
