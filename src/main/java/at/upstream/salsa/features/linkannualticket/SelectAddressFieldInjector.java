package at.upstream.salsa.features.linkannualticket;

import at.upstream.salsa.repositories.UserRepository;

public final class SelectAddressFieldInjector {
   /**
    * Stores userRepository as given in the activity's field.
    */
   public static void injectUserRepository(SelectAddressActivity instance, UserRepository userRepository) {
      instance.userRepository = userRepository;
   }
}
