/*
 * Holds one journey offer as parsed from JSON, with its price, booking requirements, validity
 * window and location constraints. Almost every field is nullable or has a default, so a JSON
 * object that lacks a key still parses. Two computed properties turn raw fields into display
 * strings. Only selectedVia is mutable after construction.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.api.model.salsa.configurator.Validity
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.offer.AgeRequirement
import at.upstream.citymobil.api.model.tickets.Ticket
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.Date
import org.threeten.bp.OffsetDateTime

/**
 * Moshi code generation builds the adapter for this class, and Kotlin default values fill any key
 * missing from the JSON. For example, an absent productType becomes TIME_BASED and an absent price
 * becomes 0.0.
 */
@JsonClass(generateAdapter = true)
data class Offer(
    val offerId: String? = null,
    val providerId: String? = null,
    val productReference: String? = null,
    val externalBookingReference: String? = null,
    val teaser: String? = null,
    val descriptionLong: String? = null,
    val descriptionShort: String? = null,
    val title: String? = null,
    val price: Double = 0.0,
    val priceWithTaxUnreduced: Double? = null,
    val vat: Double = 0.0,
    val type: String? = null,
    val priority: Int = 0,
    val priceInfoType: ProductInfoTypeModel? = null,
    val operator: String? = null,
    val terms: OfferTerms? = null,
    val categories: List<String> = emptyList(),
    val productOptions: List<ProductOption> = emptyList(),
    val bookingActionType: BookingActionTypeEnum? = null,
    val bookingActionUrl: String? = null,
    val phoneNumber: String? = null,
    val identityCardNumberRequired: Boolean = false,
    val startLocationRequired: Boolean = false,
    val endLocationRequired: Boolean = false,
    val startLocationLocationGroupId: Long = 0L,
    val municipalities: Map<String, String> = emptyMap(),
    val startLocations: List<Feature> = emptyList(),
    val orderId: String? = null,
    val bookedAt: Date? = null,
    val currency: String? = null,
    val validity: Validity? = null,
    val validFrom: OffsetDateTime? = null,
    val validTo: OffsetDateTime? = null,
    val productType: Ticket.ProductType = Ticket.ProductType.TIME_BASED,
    val addressRequired: Boolean = false,
    val buyerMustBeOwner: Boolean = false,
    val matriculationNumberRequired: Boolean = false,
    val ageLessThan: AgeRequirement? = null,
    val zipOneOf: List<String>? = null,
    val viaPrintText: String? = null,
    val zoneSequenceText: String? = null,
    var selectedVia: Boolean = false
) : Serializable {

    // Reads only the termsUrlDE variant. It returns an empty string when terms or termsUrlDE is
    // null, so callers get a non-null String.
    val termsUrl: String
        get() = terms?.termsUrlDE ?: ""

    // Adds a space after every comma: "1,2,3" becomes "1, 2, 3". Commas already followed by a
    // space get a second one, so "1, 2" becomes "1,  2". The result is null when zoneSequenceText
    // is null.
    val zoneSequenceTextWithSpace
        get() = zoneSequenceText?.replace(",", ", ")
}
