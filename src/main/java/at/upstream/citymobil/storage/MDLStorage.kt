/*
 * Keeps a nullable lastModified string in SharedPreferences through the stringPreference delegate
 * of PreferenceStorage.
 */
package at.upstream.citymobil.storage

import android.content.SharedPreferences
import at.upstream.core.common.PreferenceStorage

class MDLStorage(
    private val preferences: SharedPreferences
) : PreferenceStorage(preferences) {

    var lastModified: String? by stringPreference("lastModified")

    companion object
}
