package at.upstream.citymobil.feature.debug

import android.content.SharedPreferences
import at.upstream.core.common.PreferenceStorage

class DebugStorage(private val preferences: SharedPreferences) : PreferenceStorage(preferences) {

    /**
     * Reads false whenever the key has never been stored.
     */
    val forceInAppReview: Boolean by booleanPreference("force_in_app_review", false)

    /**
     * The value stored under key, null when none is stored.
     */
    fun getOptionalString(key: String): String? = preferences.getString(key, null)

    fun setString(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    private var debugEnabledFlag by booleanPreference("debug_enabled", false)
    private var debugFlag by booleanPreference("debug", false)

    fun enableDebug(enabled: Boolean) {
        debugEnabledFlag = enabled
    }

    fun setDebug(debug: Boolean) {
        debugFlag = debug
    }

    /**
     * True only while debugging was enabled and the flag is set.
     */
    fun isDebug(): Boolean = debugEnabledFlag && debugFlag

    /**
     * Clears every stored debug setting: the URL overrides and the flags.
     */
    fun reset() {
        preferences.edit().clear().apply()
    }

    companion object
}
