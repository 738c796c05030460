/*
 * Static setters that place a ticket repository and a user repository into the matching fields of
 * a BaseConfiguratorFragment; each call overwrites that field with whatever value it is given.
 */
package at.upstream.salsa.features.configurator;

import at.upstream.salsa.repositories.SalsaTicketRepository;
import at.upstream.salsa.repositories.UserRepository;

public final class BaseConfiguratorFragmentInjector {
  public static void injectTicketRepository(BaseConfiguratorFragment instance,
      SalsaTicketRepository ticketRepository) {
    instance.ticketRepository = ticketRepository;
  }

  public static void injectUserRepository(BaseConfiguratorFragment instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
