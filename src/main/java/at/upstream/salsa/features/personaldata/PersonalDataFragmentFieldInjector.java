/*
 * Writes the given UserRepository straight into the fragment's repository field; nothing is
 * created or looked up.
 */
package at.upstream.salsa.features.personaldata;

import at.upstream.salsa.repositories.UserRepository;

public final class PersonalDataFragmentFieldInjector {
  public static void injectRepository(PersonalDataFragment instance, UserRepository repository) {
    instance.repository = repository;
  }
}
