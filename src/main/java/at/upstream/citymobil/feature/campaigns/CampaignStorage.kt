package at.upstream.citymobil.feature.campaigns

import android.content.SharedPreferences
import at.upstream.core.common.PreferenceStorage
import javax.inject.Inject

/**
 * Contains data about whether the campaigns have already been shown to the user.
 */
class CampaignStorage @Inject constructor(
        private val preferences: SharedPreferences
) : PreferenceStorage(preferences) {

    /**
     * The prefix keeps campaign flags apart from other preference keys.
     */
    private fun campaignKey(campaignId: String) = "campaign_$campaignId"

    /**
     * Campaigns never marked read as not seen.
     */
    fun isCampaignSeen(campaignId: String) = preferences.getBoolean(campaignKey(campaignId), false)

    fun markCampaignSeen(campaignId: String) {
        // apply() writes asynchronously.
        preferences.edit().putBoolean(campaignKey(campaignId), true).apply()
    }

    companion object
}
