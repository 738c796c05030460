/*
 * Empty class whose only member is a companion object with no members.
 */
package at.upstream.citymobil.feature.campaigns

class CampaignOffersFragmentArgs {

    companion object
}
