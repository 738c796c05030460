/*
 * Models route offer kinds as a sealed, parcelable hierarchy: each subclass passes a fixed type
 * string to the base constructor and adds at most one string beside provider.
 */
package at.upstream.route.api.model.offer

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * No adapter is produced for the sealed base, so JSON for a concrete subclass maps only its
 * constructor fields.
 */
@JsonClass(generateAdapter = false)
sealed class RouteOffer(
    val type: String,
    open val provider: String
) : Parcelable {
    companion object

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class TicketShopApp(
        override val provider: String
    ) : RouteOffer("ticketshop-app", provider)

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class TicketShopWebsite(
        override val provider: String,
        val url: String
    ) : RouteOffer("ticketshop-website", provider)

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class Phone(
        override val provider: String,
        val phone: String
    ) : RouteOffer("phone", provider)

    @Parcelize
    @JsonClass(generateAdapter = true)
    data class Website(
        override val provider: String,
        val url: String
    ) : RouteOffer("website", provider)
}
