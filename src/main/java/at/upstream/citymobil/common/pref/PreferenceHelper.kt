/*
 * Gives app-wide access to one private SharedPreferences file, opened from BaseApp.appContext() on
 * first use of the object. putValue routes each value to the setter for its runtime type. The push
 * token and dialog flag are read and written through fixed keys.
 */
package at.upstream.citymobil.common.pref

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import at.upstream.citymobil.BaseApp

object PreferenceHelper {
    val preferences = openPreferences(BaseApp.appContext())

    fun openPreferences(context: Context): SharedPreferences {
        // For a package name a.b the file is named a.b_preferences.
        val preferencesFileName: String = context.packageName + "_preferences"
        return context.getSharedPreferences(preferencesFileName, Context.MODE_PRIVATE)
    }

    fun clearPushToken() {
        removeValue("push_token")
    }

    val pushToken: String?
        get() = preferences.getString("push_token", null)

    fun savePushToken(token: String) {
        putValue("push_token", token)
    }

    fun removeValue(key: String) =
        openPreferences(BaseApp.appContext()).edit().remove(key).apply()

    fun putValue(key: String, value: Any?) {
        when (value) {
            // A null value goes to putString, which in SharedPreferences removes the key.
            null, is String -> preferences.edit { putString(key, value) }
            is Int -> preferences.edit { putInt(key, value).apply() }
            is Boolean -> preferences.edit { putBoolean(key, value) }
            is Float -> preferences.edit { putFloat(key, value).apply() }
            is Long -> preferences.edit { putLong(key, value).apply() }
            else -> throw UnsupportedOperationException("Not yet implemented")
        }
    }

    var isFavoriteAddressDialogShown: Boolean
        get() = preferences.getBoolean("favoirte_address_dialog_shown", false)
        set(enabled) = putValue("favoirte_address_dialog_shown", enabled)

    val isAccessibilitySettingUsed: Boolean
        get() = preferences.getBoolean("settings_use_accessibilty", false)

}
