/*
 * Describes a vehicle category and flags for which consumption, toll, carbon and e-car details are
 * displayed. Every property has a default, so the adapter requested by the annotation can fill
 * missing keys, and Serializable lets instances be passed in serialized form.
 */
package at.upstream.citymobil.api.model.user.model.vehicle

import com.squareup.moshi.JsonClass
import at.upstream.citymobil.api.model.location.Modality
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class VehicleType(
        val id: Int = 0,
        val name: String? = null,
        val description: String? = null,
        val isElectro: Boolean = false,
        val isBatteryConsumptionDisplayed: Boolean = false,
        val isFuelConsumptionDisplayed: Boolean = false,
        val isTollStickerDisplayed: Boolean = false,
        val isCarbonFootprintDisplayed: Boolean = false,
        val eCarProfileDisplayed: Boolean = false,
        val modality: Modality? = null
) : Serializable {
    /**
     * Returns eCarProfileDisplayed unchanged under an is-prefixed name.
     */
    fun iseCarProfileDisplayed(): Boolean = eCarProfileDisplayed
}
