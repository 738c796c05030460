/*
 * Holds one offer as decoded from JSON by a Moshi-generated adapter. Constructor defaults fill any
 * field the payload leaves out. ticketType condenses the configurator value and the requirement
 * flags into a single TicketType by checking them in a fixed order of precedence.
 */
package at.upstream.citymobil.api.model.offer

import at.upstream.citymobil.api.model.journey.response.BookingActionTypeEnum
import at.upstream.citymobil.api.model.journey.response.ProductInfoTypeModel
import at.upstream.citymobil.api.model.journey.response.ProductOption
import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonClass
import java.util.Date
import org.threeten.bp.OffsetDateTime

/**
 * When a key is absent, the generated adapter falls back to these defaults. So a missing price or
 * vat reads as 0.0, missing lists and maps read as empty, and missing flags read as false.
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
    val categories: List<String> = listOf(),
    val productOptions: List<ProductOption>? = listOf(),
    val bookingActionType: BookingActionTypeEnum? = null,
    val bookingActionUrl: String? = null,
    val phoneNumber: String? = null,
    val identityCardNumberRequired: Boolean = false,
    val startLocationRequired: Boolean = false,
    val endLocationRequired: Boolean = false,
    val startLocationLocationGroupId: Long = 0,
    val municipalities: Map<String, String> = mapOf(),
    val startLocations: List<Feature> = listOf(),
    val orderId: String? = null,
    val bookedAt: Date? = null,
    val currency: String? = null,
    val validity: Validity? = null,
    val validFrom: OffsetDateTime? = null,
    val validTo: OffsetDateTime? = null,
    val productType: ProductType = ProductType.TIME_BASED,
    val addressRequired: Boolean = false,
    val buyerMustBeOwner: Boolean = false,
    val matriculationNumberRequired: Boolean = false,
    val ageLessThan: AgeRequirement? = null,
    val ageGreaterThan: AgeRequirement? = null,
    val zipOneOf: List<String>? = null,
    val viaPrintText: String? = null,
    val zoneSequenceText: String? = null,
    val ticketConfigurator: TicketType = TicketType.Standard,
    val userAgreements: List<UserAgreement> = listOf(),
    val allowedKernZoneStart: Boolean? = null,
    val allowedKernZoneEnd: Boolean? = null
) {

    // Returns the first matching branch in order. For example, start, end and matriculation all
    // required gives VerbundSemesterTicket, not VerbundTicket or SemesterTicket.
    fun ticketType(): TicketType {
        return when {
            // Only these three configurator values are returned directly and override every flag.
            // Any other configurator value, including the Standard default, falls through to the
            // flag checks.
            ticketConfigurator == TicketType.TopTicketSchuelerinnen -> TicketType.TopTicketSchuelerinnen
            ticketConfigurator == TicketType.Jahreskarte -> TicketType.Jahreskarte
            ticketConfigurator == TicketType.TopTicketLehrlinge -> TicketType.TopTicketLehrlinge
            // Combinations with more flags come before their subsets; reordering would let the
            // broader branch capture them first.
            startLocationRequired && endLocationRequired && matriculationNumberRequired -> TicketType.VerbundSemesterTicket
            startLocationRequired && endLocationRequired -> TicketType.VerbundTicket
            // A non-empty startLocations list separates the list variant from the plain
            // start-location ticket.
            startLocationRequired && startLocations.isNotEmpty() -> TicketType.StartLocationListTicket
            startLocationRequired -> TicketType.StartLocationTicket
            matriculationNumberRequired -> TicketType.SemesterTicket
            // Reached only when neither startLocationRequired nor matriculationNumberRequired is
            // set.
            identityCardNumberRequired && municipalities.isNotEmpty() -> TicketType.IdentityMunicipalityNeededTicket
            identityCardNumberRequired -> TicketType.IdentityNeededTicket
            else -> TicketType.Standard
        }
    }

}
