package at.upstream.citymobil.feature.partner;

/**
 * Hilt_PartnerActivity casts the result of k0() to this type to inject the activity.
 */
public interface PartnerActivityInjector {
    void inject(PartnerActivity activity);
}
