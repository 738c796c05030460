/*
 * Lets Room store API model objects and lists as JSON text columns, with one toJson/jsonTo pair
 * per type, all using the injected Moshi instance. A null input returns null without touching
 * Moshi. Because of @ProvidedTypeConverter, Room never creates this class itself, so an instance
 * must be added to the database builder before any table that uses these types is accessed.
 * Malformed JSON makes Moshi throw during fromJson, and the exception surfaces from the Room read.
 */
package app.converters

import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.offer.ApiOffer
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.api.services.entities.ticket.ApiTicketSubscription
import at.upstream.salsa.api.services.entities.user.ApiPassenger
import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import javax.inject.Inject

@ProvidedTypeConverter
class MoshiTypeConverters @Inject constructor(
	val moshi: Moshi,
) {
	/**
	 * The raw List adapter writes each element by its runtime type, so a list of strings becomes a
	 * JSON array of strings.
	 */
	@TypeConverter
	fun stringListToJson(item: List<String>?): String? = item?.let { moshi.adapter(List::class.java).toJson(item) }

	@TypeConverter
	fun offerToJson(item: ApiOffer?): String? = item?.let { moshi.adapter(ApiOffer::class.java).toJson(item) }

	@TypeConverter
	fun passengerToJson(item: ApiPassenger?): String? = item?.let { moshi.adapter(ApiPassenger::class.java).toJson(item) }

	/**
	 * The parameterized type is needed because List::class.java alone loses the element type to
	 * erasure. Without it, Moshi would decode elements as generic maps instead of ApiPassenger.
	 */
	@TypeConverter
	fun passengerListToJson(item: List<ApiPassenger>?): String? =
		item?.let {
			moshi
				.adapter<List<ApiPassenger>>(
					Types.newParameterizedType(
						List::class.java,
						ApiPassenger::class.java,
					),
				).toJson(item)
		}

	@TypeConverter
	fun priceOptionsToJson(item: ApiPriceOptions?): String? =
		item?.let { moshi.adapter(ApiPriceOptions::class.java).toJson(item) }

	@TypeConverter
	fun productToJson(item: ApiProduct?): String? = item?.let { moshi.adapter(ApiProduct::class.java).toJson(item) }

	@TypeConverter
	fun ticketSubscriptionToJson(item: ApiTicketSubscription?): String? =
		item?.let { moshi.adapter(ApiTicketSubscription::class.java).toJson(item) }

	/**
	 * The raw List adapter turns JSON strings back into String, so a value written by
	 * stringListToJson reads back with the same elements.
	 */
	@TypeConverter
	fun jsonToStringList(value: String?): List<String>? =
		value?.let { moshi.adapter(List::class.java).fromJson(value) as List<String>? }

	@TypeConverter
	fun jsonToOffer(value: String?): ApiOffer? = value?.let { moshi.adapter(ApiOffer::class.java).fromJson(value) }

	@TypeConverter
	fun jsonToPassenger(value: String?): ApiPassenger? = value?.let { moshi.adapter(ApiPassenger::class.java).fromJson(value) }

	/**
	 * This builds the same List<ApiPassenger> type that passengerListToJson writes, so the round
	 * trip is symmetric.
	 */
	@TypeConverter
	fun jsonToPassengerList(value: String?): List<ApiPassenger>? =
		value?.let {
			moshi
				.adapter<List<ApiPassenger>>(
					Types.newParameterizedType(
						List::class.java,
						ApiPassenger::class.java,
					),
				).fromJson(value)
		}

	@TypeConverter
	fun jsonToPriceOptions(value: String?): ApiPriceOptions? = value?.let { moshi.adapter(ApiPriceOptions::class.java).fromJson(value) }

	@TypeConverter
	fun jsonToProduct(value: String?): ApiProduct? = value?.let { moshi.adapter(ApiProduct::class.java).fromJson(value) }

	@TypeConverter
	fun jsonToTicketSubscription(value: String?): ApiTicketSubscription? =
		value?.let { moshi.adapter(ApiTicketSubscription::class.java).fromJson(value) }
}
