/*
 * Static setter that stores a TermsRepository in an UpdatedTermsDialog's termsRepository field,
 * overwriting any earlier value.
 */
package app.terms.inject;

import at.upstream.citymobil.feature.terms.UpdatedTermsDialog;
import at.upstream.citymobil.repository.TermsRepository;

/**
 * Sets the dependencies of {@link UpdatedTermsDialog}.
 */
public final class UpdatedTermsDialogInjection {
    public static void injectTermsRepository(UpdatedTermsDialog target, TermsRepository termsRepository) {
        target.termsRepository = termsRepository;
    }
}
