package at.upstream.salsa.features.tickets;

/**
 * inject() casts generatedComponent() to this type. The injected flag limits the call to once per fragment
 * instance.
 */
public interface TicketsFragment_GeneratedInjector {
    void inject(TicketsFragment fragment);
}
