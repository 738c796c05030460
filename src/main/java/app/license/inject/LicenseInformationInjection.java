/*
 * Static setter that stores a Moshi instance in a LicenseInformationActivity's moshi field,
 * overwriting any earlier value.
 */
package app.license.inject;

import at.upstream.citymobil.feature.license.LicenseInformationActivity;

import com.squareup.moshi.Moshi;

/**
 * Sets the dependencies of {@link LicenseInformationActivity}.
 */
public final class LicenseInformationInjection {
    public static void injectMoshi(LicenseInformationActivity target, final Moshi moshi) {
        target.moshi = moshi;
    }
}
