/*
 * Static helper that stores the given ticket repository in a ShopFragment's field, with no check
 * for null or for a repeated call.
 */
package at.upstream.salsa.features.shop;

import at.upstream.salsa.repositories.SalsaTicketRepository;

public final class ShopFragmentFieldInjector {
  public static void injectTicketRepository(ShopFragment instance, SalsaTicketRepository ticketRepository) {
    instance.ticketRepository = ticketRepository;
  }
}
