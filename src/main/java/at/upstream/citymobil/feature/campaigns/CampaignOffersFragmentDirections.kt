/*
 * Class with a private constructor and an empty companion object, so code outside it cannot create
 * an instance.
 */
package at.upstream.citymobil.feature.campaigns

class CampaignOffersFragmentDirections private constructor() {
    companion object
}
