/*
 * Holds a journey search between two features, serialized through a Moshi-generated adapter and
 * also Java-serializable, so the nested SpeedOptions is Serializable too. Most optional settings
 * start as null, and the add and set helpers fill them in one at a time. Front and back lists and
 * the modality set are created on first add.
 */
package at.upstream.citymobil.api.model.journey.request

import at.upstream.citymobil.api.model.enums.EnumModality
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.journey.response.ScrollContext
import at.upstream.citymobil.api.model.location.Feature

import com.squareup.moshi.JsonClass

import java.io.Serializable

import org.threeten.bp.OffsetDateTime

/**
 * requestDate defaults to the time the object is constructed, not the time it is sent.
 */
@Suppress("unused", "SpellCheckingInspection")
@JsonClass(generateAdapter = true)
data class JourneyRequest(
    var from: Feature,
    var to: Feature,
    var filters: List<String>? = null,
    var calculatePrice: Boolean? = null,
    var modalityType: List<EnumModality>? = null,
    var modalities: MutableSet<String>? = null,
    var partner: List<String>? = null,
    var front: MutableList<MultiModalProperties>? = null,
    var back: MutableList<MultiModalProperties>? = null,
    var requestDate: OffsetDateTime = OffsetDateTime.now(),
    var arrivalDeparture: String? = null,
    var activateWalk: Boolean? = null,
    var activateTrafficInfos: Boolean? = null,
    @Suppress("MemberVisibilityCanBePrivate", "CanBeParameter")
    val maxWalkDistance: Int? = null,
    var scrollContext: ScrollContext? = null,
    var excludeVehicles: List<VehicleType>? = null,
    var mobilityParameters: List<String>? = null,
    var numberOfChanges: Int? = null,
    var modalitySpeedOptions: SpeedOptions? = null
) : Serializable {

    /**
     * No member of this class reads these string constants.
     */
    companion object {
        const val DEPARTURE = "departure"
        const val ARRIVAL = "arrival"

        const val MODALITY_CARSHARING = "carsharing"
        const val MODALITY_BIKESHARING = "bikesharing"
        const val MODALITY_TAXI = "taxi"
        const val MODALITY_OWN = "own"
    }

    @JsonClass(generateAdapter = true)
    data class SpeedOptions(val walk: String) : Serializable

    /**
     * Appends to the end and keeps duplicates; addBack works the same way for back.
     */
    fun addFront(multiModalProp: MultiModalProperties) {
        if (front == null) {
            front = mutableListOf()
        }
        front?.add(multiModalProp)
    }

    fun addBack(multiModalProp: MultiModalProperties) {
        if (back == null) {
            back = mutableListOf()
        }
        back?.add(multiModalProp)
    }

    /**
     * Uses a HashSet, so adding the same modality twice stores it once and iteration order is not
     * insertion order.
     */
    fun addModality(modality: String) {
        if (modalities == null) {
            modalities = HashSet()
        }
        modalities?.add(modality)
    }

    /**
     * Only sets true; to clear the flag, assign the property directly.
     */
    fun setActivateTrafficInfosTrue() {
        activateTrafficInfos = true
    }

    fun setActivateWalkTrue() {
        activateWalk = true
    }

    /**
     * Replaces any earlier speed options rather than merging with them.
     */
    fun setModalityWalkSpeedOptions(speed: String) {
        this.modalitySpeedOptions = SpeedOptions(speed)
    }
}
