package at.upstream.citymobil.feature.debug

import android.content.SharedPreferences
import at.upstream.core.common.PreferenceStorage

class DebugStorage(private val preferences: SharedPreferences) : PreferenceStorage(preferences) {

    /**
     * Reads false whenever the key has never been stored.
     */
    val forceInAppReview: Boolean by booleanPreference("force_in_app_review", false)

    companion object
}
