package at.upstream.citymobil.feature.partner;

/**
 * Hilt_PartnerDetailFragment casts the result of generatedComponent() to this type to inject the fragment.
 */
public interface PartnerDetailFragmentInjector {
    void inject(PartnerDetailFragment fragment);
}
