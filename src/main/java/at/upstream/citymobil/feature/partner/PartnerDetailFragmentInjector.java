package at.upstream.citymobil.feature.partner;

/**
 * Hilt_PartnerDetailFragment casts the result of k0() to this type to inject the fragment.
 */
public interface PartnerDetailFragmentInjector {
    void inject(PartnerDetailFragment fragment);
}
