/*
 * Gives Moshi adapters for four enums that read any unrecognized string as a fallback constant.
 * Each adapter is wrapped with nullSafe so that JSON null stays null. For any other type the
 * factory returns null, which lets Moshi try its next factory.
 */
package app.json.adapter

import at.upstream.salsa.api.services.entities.price.ApiPaymentOption
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import app.address.Salutation
import app.error.codes.ApiServerErrorCode
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import java.lang.reflect.Type

/**
 * Moshi adapter factory which wraps enum [JsonAdapter]s with a fallback value for unknown cases.
 * Null values stay null.
 */
internal class EnumFallbackAdapterFactory : JsonAdapter.Factory {
    /**
     * Only exact class matches get an adapter, and annotations are ignored. For example, an
     * unlisted Salutation string reads as Salutation.OTHER instead of throwing.
     */
    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
        when (type) {
            ApiPaymentOption.PaymentBrand::class.java -> EnumJsonAdapter.create(ApiPaymentOption.PaymentBrand::class.java).withUnknownFallback(
                ApiPaymentOption.PaymentBrand.UNSUPPORTED)
            ApiServerErrorCode::class.java -> EnumJsonAdapter.create(ApiServerErrorCode::class.java).withUnknownFallback(ApiServerErrorCode.UNKNOWN)
            Salutation::class.java -> EnumJsonAdapter.create(Salutation::class.java).withUnknownFallback(Salutation.OTHER)
            ApiTicket.TicketFeature::class.java -> EnumJsonAdapter.create(ApiTicket.TicketFeature::class.java).withUnknownFallback(
                ApiTicket.TicketFeature.UNKNOWN)
            else -> null
        }?.nullSafe()
}
