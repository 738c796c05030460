package app.address.inject;

import at.upstream.salsa.features.address.change.ChangeAddressFragment;

/**
 * Injects the dependencies of {@link ChangeAddressFragment}.
 */
public interface ChangeAddressFragmentInjector {
    /**
     * Has one method per target type so that each call is checked against its type when compiled.
     */
    void inject(ChangeAddressFragment target);
}
