/*
 * Lets subclasses declare Long and Boolean properties backed by SharedPreferences through Kotlin
 * delegation. Each factory returns a delegate holding a key and a default value. Every read and
 * write goes straight to the store's preferences, with no caching.
 */
package app.prefs

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class PreferencesStore(private val preferences: SharedPreferences) {

  fun longPreference(
    key: String,
    defaultValue: Long
  ): ReadWriteProperty<PreferencesStore, Long> = LongPreference(key, defaultValue)

  class LongPreference(val key: String, val defaultValue: Long) :
    ReadWriteProperty<PreferencesStore, Long> {
    override fun getValue(thisRef: PreferencesStore, property: KProperty<*>): Long {
      // Returns defaultValue when the key is absent. The delegated property's name is ignored, and
      // only key selects the entry.
      return thisRef.preferences.getLong(key, defaultValue)
    }

    override fun setValue(thisRef: PreferencesStore, property: KProperty<*>, value: Long) {
      // apply() writes to disk asynchronously but updates the in-memory value at once, so an
      // immediate getValue already sees the new value.
      thisRef.preferences.edit().putLong(key, value).apply()
    }
  }

  fun booleanPreference(
    key: String,
    defaultValue: Boolean
  ): ReadWriteProperty<PreferencesStore, Boolean> = BooleanPreference(key, defaultValue)

  class BooleanPreference(val key: String, val defaultValue: Boolean) :
    ReadWriteProperty<PreferencesStore, Boolean> {
    override fun getValue(thisRef: PreferencesStore, property: KProperty<*>): Boolean {
      return thisRef.preferences.getBoolean(key, defaultValue)
    }

    override fun setValue(
      thisRef: PreferencesStore,
      property: KProperty<*>,
      value: Boolean
    ) {
      thisRef.preferences.edit().putBoolean(key, value).apply()
    }
  }
}
