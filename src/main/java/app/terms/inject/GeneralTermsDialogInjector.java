package app.terms.inject;

import at.upstream.citymobil.feature.terms.GeneralTermsDialog;

/**
 * Injects the dependencies of {@link GeneralTermsDialog}.
 */
public interface GeneralTermsDialogInjector {
    /**
     * Has one method per target type so that each call is checked against its type when compiled.
     */
    void inject(GeneralTermsDialog target);
}
