/*
 * Static helpers that set a tickets fragment's user repository, invoice error handler and ticket
 * repository. Each one writes a single field directly, with no null check, so the fragment's
 * fields must be visible from this package. The helpers can run in any order, because each one
 * touches only its own field.
 */
package at.upstream.salsa.features.mytickets;

import at.upstream.salsa.features.invoice.InvoiceDownloadErrorHandler;
import at.upstream.salsa.repositories.SalsaTicketRepository;
import at.upstream.salsa.repositories.UserRepository;

public final class MyTicketsFragmentMembersInjector {
  public static void injectUserRepository(MyTicketsFragment myTicketsFragment,
      UserRepository userRepository) {
    // The value is stored as given, so a null repository stays null in the fragment.
    myTicketsFragment.userRepository = userRepository;
  }

  public static void injectInvoiceErrorHandler(MyTicketsFragment myTicketsFragment,
      InvoiceDownloadErrorHandler invoiceErrorHandler) {
    myTicketsFragment.invoiceErrorHandler = invoiceErrorHandler;
  }

  public static void injectTicketRepository(MyTicketsFragment myTicketsFragment,
      SalsaTicketRepository ticketRepository) {
    myTicketsFragment.ticketRepository = ticketRepository;
  }
}
