/*
 * Empty NavArgs type; it declares no arguments, only an empty companion object.
 */
package at.upstream.citymobil.feature.campaigns

import androidx.navigation.NavArgs

class CampaignFeedbackFragmentArgs : NavArgs {
    companion object
}
