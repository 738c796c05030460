/*
 * Empty class with a private constructor; declares no navigation actions.
 */
package at.upstream.citymobil.feature.campaigns

class CampaignRegistrationFragmentDirections private constructor() {
    companion object
}
