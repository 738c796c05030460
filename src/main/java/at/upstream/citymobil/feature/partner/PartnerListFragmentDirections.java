/*
 * Has only a private constructor, so it defines no navigation actions and cannot be instantiated.
 */
package at.upstream.citymobil.feature.partner;

public class PartnerListFragmentDirections {
    private PartnerListFragmentDirections() {
    }
}
