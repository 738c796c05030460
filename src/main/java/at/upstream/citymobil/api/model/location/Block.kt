/*
 * Models a location's content blocks as a sealed hierarchy whose three subclasses each fix type to
 * one of the constants and carry a pictogram. Subclasses take pictogram as a constructor field and
 * pass it up. Because type is never a constructor argument, their JSON adapters neither read nor
 * write it.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
sealed class Block(
    open val type: String,
    open val pictogram: Pictogram
) {
    companion object {
        const val TYPE_LINK = "link"
        const val TYPE_PARTNER = "partner"
        const val TYPE_TEXT = "text"
    }

    @JsonClass(generateAdapter = false)
    enum class Pictogram {
        @Json(name = "info")
        Info,

        @Json(name = "price")
        Price,

        @Json(name = "transmissionType")
        TransmissionType,

        @Json(name = "phone")
        Phone,

        @Json(name = "email")
        Email,

        @Json(name = "link")
        Link,

        @Json(name = "openingHours")
        OpeningHours,

        @Json(name = "address")
        Address,

        @Json(name = "seatCount")
        SeatCount,

        @Json(name = "engineType")
        EngineType,

        @Json(name = "engineTypeElectric")
        EngineTypeElectric,

        @Json(name = "fuelLevel")
        FuelLevel,

        @Json(name = "chargingLevel")
        ChargingLevel
    }

    @JsonClass(generateAdapter = true)
    data class Link(
        override val pictogram: Pictogram,
        val label: String?,
        val url: String
    ) : Block(TYPE_LINK, pictogram)

    @JsonClass(generateAdapter = true)
    data class Partner(
        override val pictogram: Pictogram,
        val text: String
    ) : Block(TYPE_PARTNER, pictogram)

    @JsonClass(generateAdapter = true)
    data class Text(
        override val pictogram: Pictogram,
        val title: String?,
        val description: String?
    ) : Block(TYPE_TEXT, pictogram)
}
