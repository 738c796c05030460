package app.terms.inject;

import at.upstream.citymobil.feature.terms.UpdatedTermsDialog;

/**
 * Injects the dependencies of {@link UpdatedTermsDialog}.
 */
public interface UpdatedTermsDialogInjector {
    /**
     * Has one method per target type so that each call is checked against its type when compiled.
     */
    void inject(UpdatedTermsDialog target);
}
