/*
 * Static setters that write a SalsaTicketRepository and an InvoiceDownloadErrorHandler straight
 * into TicketsFragment's fields. Nothing is checked, so a null argument is stored as null and a
 * second call overwrites the first value.
 */
package at.upstream.salsa.features.tickets;

import at.upstream.salsa.features.invoice.InvoiceDownloadErrorHandler;
import at.upstream.salsa.repositories.SalsaTicketRepository;

/**
 * Auto-injector for at.upstream.salsa.features.tickets.TicketsFragment
 */
public final class TicketsFragmentFieldInjector {
    public static void injectSalsaTicketRepository(TicketsFragment target, SalsaTicketRepository salsaTicketRepository) {
        target.salsaTicketRepository = salsaTicketRepository;
    }

    public static void injectInvoiceErrorHandler(TicketsFragment target, InvoiceDownloadErrorHandler invoiceErrorHandler) {
        target.invoiceErrorHandler = invoiceErrorHandler;
    }
}
