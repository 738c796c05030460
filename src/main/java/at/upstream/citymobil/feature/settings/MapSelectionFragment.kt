/*
 * Lets the user pick one of four map styles from a radio group, shows a preview image for the
 * choice and stores it as a short code under one preference key. When the view is created, it
 * reads the stored code, falling back to GoogleStreet. It checks the matching button, shows that
 * style's preview and labels every button from the enum. A change listener on the group maps the
 * checked button id back to a MapType, then updates the preview and saves the code. MapType is the
 * one table that links each code, label, preview drawable and button id.
 */
package at.upstream.citymobil.feature.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import at.upstream.citymobil.R
import at.upstream.citymobil.common.base.BaseFragment
import at.upstream.citymobil.common.pref.PreferenceHelper

/**
 * Screen to select the [MapType] for the map.
 */
class MapSelectionFragment : BaseFragment() {

    // region LifeCycle

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(at.wienerlinien.wienmobillab.R.layout.fragment_settings_map_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(at.wienerlinien.wienmobillab.R.string.settings_map_title)
        // Read and display the correct map type from preferences
        val currentMapType =
            PreferenceHelper.preferences
                .getString(PREFERENCE_MAP_LAYER, MapType.GoogleStreet.code)
                ?: MapType.GoogleStreet.code
        // If the stored code matches no entry, first() throws NoSuchElementException, so persisted
        // codes must stay among MapType.code values. The initial check happens before the group
        // listener is attached, so restoring the saved choice does not write the preference again.
        MapType.values().first { it.code == currentMapType }.run {
            view.findViewById<RadioButton>(radioButton)!!.isChecked = true
            updateMapPreview(this)
        }
        MapType.values().forEach { mapType ->
            view.findViewById<RadioButton>(mapType.radioButton)!!.setText(mapType.label)
        }
        // Add a listener to the radio group to update the map preview and persist the selected map type.
        requireView().findViewById<RadioGroup>(at.wienerlinien.wienmobillab.R.id.W4)!!
            .setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    // These ids must mirror each MapType.radioButton. For example, checking
                    // rbGoogleSatellite yields GoogleSatellite, which shows map_preview_satellite
                    // and stores "gs". Any unmatched id falls back to GoogleStreet.
                    at.wienerlinien.wienmobillab.R.id.rbGoogleSimple -> MapType.GoogleStreet
                    at.wienerlinien.wienmobillab.R.id.rbGoogleDetailed -> MapType.GoogleStreetDetailed
                    at.wienerlinien.wienmobillab.R.id.rbGoogleSatellite -> MapType.GoogleSatellite
                    at.wienerlinien.wienmobillab.R.id.rbBasemap -> MapType.BaseMap
                    else -> MapType.GoogleStreet
                }.let {
                    // The preview is updated before the code is saved, and both run on every check
                    // change.
                    updateMapPreview(it)
                    savePreference(it)
                }
            }
    }

    // endregion

    // region Helper

    private fun savePreference(mapType: MapType) {
        // Only the short code is stored, such as "gd" for GoogleStreetDetailed, and onViewCreated
        // reads it back.
        PreferenceHelper.putValue(PREFERENCE_MAP_LAYER, mapType.code)
    }

    /**
     * This relies on requireView(), so it is only valid while the fragment's view exists.
     */
    private fun updateMapPreview(mapType: MapType) {
        requireView().findViewById<AppCompatImageView>(at.wienerlinien.wienmobillab.R.id.x2)!!
            .setImageResource(mapType.preview)
    }

    // endregion

    // region Type

    companion object {
        /**
         * The same key is used for the read in onViewCreated and the write in savePreference.
         */
        private const val PREFERENCE_MAP_LAYER = "map_layer"
    }

    /**
     * code is the persisted value, so renaming a code leaves earlier stored values unmatched at
     * the lookup in onViewCreated.
     */
    enum class MapType(
        val code: String,
        @StringRes val label: Int,
        @DrawableRes val preview: Int,
        @IdRes val radioButton: Int
    ) {
        GoogleStreet("g",
            at.wienerlinien.wienmobillab.R.string.settings_maptype_street,
            at.wienerlinien.wienmobillab.R.drawable.map_preview_street, at.wienerlinien.wienmobillab.R.id.rbGoogleSimple),
        GoogleStreetDetailed("gd",
            at.wienerlinien.wienmobillab.R.string.settings_maptype_street_detailed,
            at.wienerlinien.wienmobillab.R.drawable.map_preview_street_detailed, at.wienerlinien.wienmobillab.R.id.rbGoogleDetailed),
        GoogleSatellite("gs",
            at.wienerlinien.wienmobillab.R.string.settings_maptype_satellite,
            at.wienerlinien.wienmobillab.R.drawable.map_preview_satellite, at.wienerlinien.wienmobillab.R.id.rbGoogleSatellite),
        BaseMap("bm",
            at.wienerlinien.wienmobillab.R.string.settings_maptype_basemap,
            at.wienerlinien.wienmobillab.R.drawable.map_preview_basemap, at.wienerlinien.wienmobillab.R.id.rbBasemap)
    }

    // endregion
}
