package at.upstream.salsa.features.tickets.annual.canceldigital;

/**
 * inject() casts generatedComponent() to this type. The injected flag limits the call to once per fragment
 * instance.
 */
public interface CancelDigitalEvnoBexSubscriptionFragment_GeneratedInjector {
    void inject(CancelDigitalEvnoBexSubscriptionFragment fragment);
}
