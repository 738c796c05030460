/*
 * Keeps shop display settings in the SharedPreferences named "app", exposed as delegated
 * properties built from PreferencesStore helpers under fixed keys.
 */
package at.upstream.salsa.features.shop

import android.content.Context
import android.content.SharedPreferences
import app.prefs.PreferencesStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named

class ShopSettings @Inject constructor(
    @ApplicationContext context: Context,
    @Named("app") private val preferences: SharedPreferences,
) : PreferencesStore(preferences) {

    /**
     * The default turns list style on for any font scale above 1.0, e.g. 1.1, which is a lower
     * cutoff than LargeTextChecker's 1.29.
     */
    var useListStyle by booleanPreference(
        "useListStyle",
        context.resources.displayMetrics.let { it.scaledDensity > it.density }
    )

    var showRecommendations by booleanPreference(SHOW_RECOMMENDATIONS, true)

    var lastReadAnnouncement by longPreference(
        PREF_LAST_READ_ANNOUNCEMENT,
        0L
    )

    /**
     * Renaming these keys would stop stored values from being found.
     */
    companion object {
        private const val SHOW_RECOMMENDATIONS = "show_recommendations"
        private const val PREF_LAST_READ_ANNOUNCEMENT = "pref_last_read_announcement"
    }
}
