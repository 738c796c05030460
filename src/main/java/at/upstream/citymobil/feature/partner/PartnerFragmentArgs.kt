/*
 * Declares an empty class whose only member is an empty companion object.
 */
package at.upstream.citymobil.feature.partner

class PartnerFragmentArgs {
    companion object
}
