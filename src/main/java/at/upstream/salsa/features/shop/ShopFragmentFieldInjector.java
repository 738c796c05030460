package at.upstream.salsa.features.shop;

import at.upstream.salsa.repositories.SalsaTicketRepository;

public final class ShopFragmentFieldInjector {
  /**
   * Assigns the repository directly, so the field must stay visible to this class.
   */
  public static void injectRepository(ShopFragment instance, SalsaTicketRepository repository) {
    instance.ticketRepository = repository;
  }
}
