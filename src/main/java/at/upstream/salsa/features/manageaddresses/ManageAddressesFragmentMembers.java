/*
 * Static helper that stores a UserRepository in the fragment's salsaUserRepository field, for use
 * during member injection.
 */
package at.upstream.salsa.features.manageaddresses;

import at.upstream.salsa.repositories.UserRepository;

public final class ManageAddressesFragmentMembers {
  public static void injectSalsaUserRepository(ManageAddressesFragment instance, UserRepository salsaUserRepository) {
    instance.salsaUserRepository = salsaUserRepository;
  }
}
