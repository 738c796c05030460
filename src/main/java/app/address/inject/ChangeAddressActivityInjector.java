package app.address.inject;

import at.upstream.salsa.features.address.change.ChangeAddressActivity;

/**
 * Injects the dependencies of {@link ChangeAddressActivity}.
 */
public interface ChangeAddressActivityInjector {
    /**
     * Has one method per target type so that each call is checked against its type when compiled.
     */
    void inject(ChangeAddressActivity target);
}
