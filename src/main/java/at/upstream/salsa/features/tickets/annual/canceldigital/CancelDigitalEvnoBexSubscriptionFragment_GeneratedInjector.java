package at.upstream.salsa.features.tickets.annual.canceldigital;

/**
 * inject() casts k0() to this type. The injected flag limits the call to once per fragment
 * instance.
 */
public interface CancelDigitalEvnoBexSubscriptionFragment_GeneratedInjector {
    void inject(CancelDigitalEvnoBexSubscriptionFragment fragment);
}
