package at.upstream.salsa.features.tickets.annual.cancel;

/**
 * inject() casts generatedComponent() to this interface. The injected flag keeps the call to once per fragment.
 */
public interface CancelEvnoBexSubscriptionFragment_GeneratedInjector {
    void inject(CancelEvnoBexSubscriptionFragment fragment);
}
