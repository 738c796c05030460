package app.json.adapter

import at.upstream.salsa.api.services.entities.price.ApiPaymentOption
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import app.address.Salutation
import app.error.ApiServerErrorCode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import enumadapter.EnumAdapter
import java.lang.reflect.Type

/**
 * Moshi adapter factory which wraps enum [JsonAdapter]s with a fallback value for unknown cases.
 * Null values stay null.
 */
internal class EnumFallbackAdapterFactory : JsonAdapter.Factory {
    /**
     * Unknown constants decode to the listed fallback instead of throwing. Only these exact enum
     * classes are handled, and other types return null.
     */
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
        when (type) {
            // A new enum that needs a fallback must be added here by its exact class.
            ApiPaymentOption.PaymentBrand2::class.java -> EnumAdapter.of(ApiPaymentOption.PaymentBrand2::class.java).withFallback(
                ApiPaymentOption.PaymentBrand2.UNSUPPORTED)
            ApiServerErrorCode::class.java -> EnumAdapter.of(ApiServerErrorCode::class.java).withFallback(ApiServerErrorCode.UNKNOWN)
            Salutation::class.java -> EnumAdapter.of(Salutation::class.java).withFallback(Salutation.OTHER)
            ApiTicket.TicketFeature::class.java -> EnumAdapter.of(ApiTicket.TicketFeature::class.java).withFallback(
                ApiTicket.TicketFeature.UNKNOWN)
            else -> null
        }?.nullSafe()
}
