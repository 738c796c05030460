package at.upstream.citymobil.feature.partner;

/**
 * Hilt_PartnerListFragment casts the result of generatedComponent() to this type to inject the fragment.
 */
public interface PartnerListFragmentInjector {
    void inject(PartnerListFragment fragment);
}
