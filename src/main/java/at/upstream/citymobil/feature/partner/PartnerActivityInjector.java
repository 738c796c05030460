package at.upstream.citymobil.feature.partner;

/**
 * Hilt_PartnerActivity casts the result of generatedComponent() to this type to inject the activity.
 */
public interface PartnerActivityInjector {
    void inject(PartnerActivity activity);
}
