package at.upstream.citymobil.feature.partner;

/**
 * Hilt_PartnerListFragment casts the result of k0() to this type to inject the fragment.
 */
public interface PartnerListFragmentInjector {
    void inject(PartnerListFragment fragment);
}
