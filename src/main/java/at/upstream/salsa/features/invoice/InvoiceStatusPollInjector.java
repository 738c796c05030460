package at.upstream.salsa.features.invoice;

// Injects the members of an InvoiceStatusPollFragment.
public interface InvoiceStatusPollInjector {
   /**
    * Fills the injected members of arg. Hilt_InvoiceStatusPollFragment calls this at most once per
    * instance.
    */
   void inject(InvoiceStatusPollFragment arg);
}
