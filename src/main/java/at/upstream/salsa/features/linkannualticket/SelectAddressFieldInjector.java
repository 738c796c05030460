package at.upstream.salsa.features.linkannualticket;

import at.upstream.salsa.repositories.UserRepository;

public final class SelectAddressFieldInjector {
   /**
    * Stores repository as given in the activity's userRepository field.
    */
   public static void injectRepository(SelectAddressActivity instance, UserRepository repository) {
      instance.userRepository = repository;
   }
}
