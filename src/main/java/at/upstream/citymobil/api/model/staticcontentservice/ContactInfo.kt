/*
 * Models a contact entry as one of three fixed shapes (phone, email or location). Each shape
 * passes a type tag from the companion constants up to the sealed base, along with its number or
 * address as the shared subtitle. Callers holding a ContactInfo can therefore read type, title,
 * subtitle, openingTimes and description without checking which subclass they have.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import at.upstream.citymobil.api.model.common.OpeningTime
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = false, Moshi produces no adapter for the sealed base itself, so each
 * subclass is read and written by its own adapter class.
 */
@JsonClass(generateAdapter = false)
sealed class ContactInfo(
        val type: String,
        open val title: String,
        val subtitle: String,
        open val openingTimes: List<OpeningTime>?,
        open val description: String?
) {
    @JsonClass(generateAdapter = true)
    data class Phone(
            override val title: String,
            val number: String,
            override val openingTimes: List<OpeningTime>?,
            override val description: String?
    ) : ContactInfo(TYPE_PHONE, title, number, openingTimes, description)

    @JsonClass(generateAdapter = true)
    data class Email(
            override val title: String,
            val address: String,
            override val openingTimes: List<OpeningTime>?,
            override val description: String?
    ) : ContactInfo(TYPE_EMAIL, title, address, openingTimes, description)

    @JsonClass(generateAdapter = true)
    data class Location(
            override val title: String,
            val address: String,
            override val openingTimes: List<OpeningTime>?,
            override val description: String?,
            val position: Position
    ) : ContactInfo(TYPE_LOCATION, title, address, openingTimes, description)

    companion object {
        /**
         * These tags reach the base only through the subclass constructors, and none of the three
         * adapters reads or writes type or subtitle as a JSON key.
         */
        const val TYPE_PHONE = "PHONE"
        const val TYPE_EMAIL = "EMAIL"
        const val TYPE_LOCATION = "LOCATION"
    }
}
