/*
 * Stores the signed-in user and the AppAuth authorization state as JSON strings in the injected
 * SharedPreferences. Computed properties read them back and parse the stored string on every
 * access. Moshi converts the user, and AuthState uses its own serialization.
 */
package at.upstream.salsa.util.preferences

import android.content.SharedPreferences
import at.upstream.salsa.api.services.entities.user.ApiUser
import com.squareup.moshi.Moshi
import javax.inject.Inject
import javax.inject.Named
import net.openid.appauth.AuthState
import org.json.JSONException
import timber.log.Timber

class SalsaPreferences @Inject constructor(
    @Named("salsa") val sharedPreferences: SharedPreferences,
    @Named("salsa") val moshi: Moshi,
) {

    /**
     * Returns null when no user was saved; otherwise the stored JSON is decoded anew on each read.
     */
    val user: ApiUser?
        get() {
            return sharedPreferences.getString(PREF_USER, null)?.let {
                moshi.adapter(ApiUser::class.java).fromJson(it)
            }
        }

    /**
     * A malformed stored state is logged and read as null, while the string itself stays in
     * preferences.
     */
    val authState: AuthState?
        get() = sharedPreferences.getString(PREF_APP_AUTH_STATE, null)?.let { json ->
            try {
                AuthState.jsonDeserialize(json)
            } catch (e: JSONException) {
                Timber.e("Could not deserialize AuthState: $e")
                null
            }
        }

    /**
     * Removes every key in this preference file, both the user and the auth state included.
     */
    fun clear() {
        sharedPreferences
            .edit()
            .clear()
            .apply()
    }

    fun saveAuthState(appAuthState: AuthState?) {
        val editor = sharedPreferences.edit()
        // Passing null deletes the key, so authState reads null afterwards rather than an older
        // state.
        if (appAuthState != null) {
            editor.putString(PREF_APP_AUTH_STATE, appAuthState.jsonSerializeString())
        } else {
            editor.remove(PREF_APP_AUTH_STATE)
        }

        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply()
    }

    fun saveUser(user: ApiUser) {
        return sharedPreferences.edit()
            .putString(PREF_USER, moshi.adapter(ApiUser::class.java).toJson(user))
            .apply()
    }

    companion object {
        private const val PREF_USER = "salsa_user"
        private const val PREF_APP_AUTH_STATE = "salsa_APP_AUTH_STATE"
    }
}
