package at.upstream.citymobil.storage

import android.content.SharedPreferences
import app.common.data.storage.PreferencesStorage

class MDLStorage(
    private val preferences: SharedPreferences
) : PreferencesStorage(preferences) {

    /**
     * Stored in the given preferences under the key "lastModified".
     */
    var lastModified: String? by stringPreference("lastModified")

    companion object
}
