/*
 * Persists, in the given SharedPreferences, whether the in-app review has been shown, reading
 * false until it is first set.
 */
package at.upstream.citymobil.api

import android.content.SharedPreferences
import at.upstream.core.common.PreferenceStorage

class AppPreferences(private val preferences: SharedPreferences) : PreferenceStorage(preferences) {

    var inAppReviewShown by booleanPreference(IN_APP_REVIEW_SHOWN, false)

    companion object {
        private const val IN_APP_REVIEW_SHOWN = "IN_APP_REVIEW_SHOWN"
    }
}
