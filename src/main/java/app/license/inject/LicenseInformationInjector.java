package app.license.inject;

import at.upstream.citymobil.feature.license.LicenseInformationActivity;

/**
 * Injects the dependencies of {@link LicenseInformationActivity}.
 */
public interface LicenseInformationInjector {
    /**
     * Has one method per target type so that each call is checked against its type when compiled.
     */
    void inject(LicenseInformationActivity target);
}
