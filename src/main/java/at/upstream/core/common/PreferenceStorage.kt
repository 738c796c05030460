/*
 * Base class whose subclasses declare settings as delegated properties backed by one
 * SharedPreferences instance. Each nested delegate reads through the owning storage's preferences
 * on every get and writes on every set. Booleans are stored directly, and enums are stored by
 * constant name, either singly or comma-joined. Factory methods exist here only for the boolean
 * and nullable string delegates.
 */
package at.upstream.core.common

import android.annotation.SuppressLint
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class PreferenceStorage(private val preferences: SharedPreferences) {

    fun booleanPreference(
        key: String,
        defaultValue: Boolean
    ): ReadWriteProperty<PreferenceStorage, Boolean> {
        return BooleanPreference(key, defaultValue)
    }

    /**
     * The default is null, so a key that was never written reads as null.
     */
    fun stringPreference(key: String): ReadWriteProperty<PreferenceStorage, String?> {
        return StringPreference<String?>(key, null)
    }

    class BooleanPreference internal constructor(
        private val key: String,
        private val defaultValue: Boolean,
    ) : ReadWriteProperty<PreferenceStorage, Boolean> {

        override fun getValue(thisRef: PreferenceStorage, property: KProperty<*>): Boolean {
            return thisRef.preferences.getBoolean(key, defaultValue)
        }

        override fun setValue(thisRef: PreferenceStorage, property: KProperty<*>, value: Boolean) {
            thisRef.preferences.edit().putBoolean(key, value).apply()
        }
    }

    class EnumPreference<T : Enum<T>> internal constructor(
        private val enumClass: Class<T>,
        private val key: String,
        private val defaultValue: T,
    ) : ReadWriteProperty<PreferenceStorage, T> {

        override fun getValue(thisRef: PreferenceStorage, property: KProperty<*>): T =
            with(thisRef.preferences) {
                val name = getString(key, "")
                // A missing key reads as an empty name, which matches no constant. That case, like
                // a stored name that is no longer a constant, gives defaultValue.
                enumClass.enumConstants?.firstOrNull { it.name == name } ?: defaultValue
            }

        override fun setValue(thisRef: PreferenceStorage, property: KProperty<*>, value: T) {
            thisRef.preferences.edit().putString(key, value.name).apply()
        }
    }

    class EnumListPreference<E : Enum<E>, T : Collection<E>> internal constructor(
        private val enumClass: Class<E>,
        private val key: String,
        private val defaultValue: T,
    ) : ReadWriteProperty<PreferenceStorage, T> {

        // "undefined" marks a list that has never been stored
        override fun getValue(thisRef: PreferenceStorage, property: KProperty<*>): T =
            with(thisRef.preferences.getString(key, "undefined")) {
                if (this == "undefined") {
                    defaultValue
                } else {
                    // Names are split on commas and unknown ones are dropped, so a stored A,X,B
                    // reads as [A, B] when X is not a constant.
                    this?.split(",")?.mapNotNull { name ->
                        enumClass.enumConstants?.firstOrNull { it.name == name }
                    }?.toList() ?: defaultValue
                } as T
            }

        override fun setValue(thisRef: PreferenceStorage, property: KProperty<*>, value: T) {
            // An empty collection is saved as an empty string. That splits to one blank name,
            // which is dropped, so it reads back as an empty list rather than the default.
            thisRef.preferences.edit().putString(key, value.joinToString(",") { it.name }).apply()
        }
    }

    class StringPreference<T> internal constructor(
        private val key: String,
        private val defaultValue: T,
    ) : ReadWriteProperty<PreferenceStorage, T> {

        @Suppress("UNCHECKED_CAST")
        override fun getValue(thisRef: PreferenceStorage, property: KProperty<*>): T {
            // The default also serves as getString's fallback, so T is expected to be String or
            // String?.
            return thisRef.preferences.getString(key, defaultValue as String?) as T
        }

        @SuppressLint("ApplySharedPref")
        override fun setValue(thisRef: PreferenceStorage, property: KProperty<*>, value: T) {
            // The other delegates use apply, but commit writes synchronously on the calling thread
            // before returning.
            thisRef.preferences.edit().putString(key, value as String?).commit()
        }
    }
}
