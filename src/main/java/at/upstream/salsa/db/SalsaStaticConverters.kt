/*
 * Converts enums, OffsetDateTime values and ticket-feature lists to strings and back so Room can
 * store them as text. Each writer stores an enum's constant name or a date's ISO-8601 text. The
 * matching reader parses that text back with valueOf or OffsetDateTime.parse. So stored text must
 * still match a current constant name, or reading the row fails. Most pairs pass null through as
 * null.
 */
package at.upstream.salsa.db

import androidx.room.TypeConverter
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import transfer.AirportTransferDirection
import app.iso.OrderStatus
import org.threeten.bp.OffsetDateTime

/**
 * Room calls these methods only through its generated code, so they look unused within the
 * project.
 */
@Suppress("unused", "TooManyFunctions")
object SalsaStaticConverters {

    @TypeConverter
    fun enumToString(item: AirportTransferDirection?): String? {
        return item?.name
    }

    @TypeConverter
    fun configuratorTypeToString(item: ApiConfigurator.ConfiguratorType?): String? {
        return item?.name
    }

    @TypeConverter
    fun dateTimeToString(dateTime: OffsetDateTime?): String? {
        return dateTime?.toString()
    }

    @TypeConverter
    fun productTypeToString(item: ApiProduct.DeliveryType?): String? {
        return item?.name
    }

    /**
     * Unlike the other writers, this one takes a non-null status, while its reader,
     * stringToEnumItem, accepts null.
     */
    @TypeConverter
    fun enumItemToString(item: OrderStatus): String {
        return item.name
    }

    /**
     * The result is still a List<String>; this object has no converter that turns that list into a
     * single column.
     */
    @TypeConverter
    fun ticketListToStrings(items: List<ApiTicket.TicketFeature>): List<String> {
        return items.map { it.name }
    }

    @TypeConverter
    fun stringToEnum(value: String?): AirportTransferDirection? {
        // valueOf throws IllegalArgumentException for any name the enum lacks, for example a
        // constant renamed after the row was written.
        return value?.let { AirportTransferDirection.valueOf(it) }
    }

    @TypeConverter
    fun stringToConfiguratorType(value: String?): ApiConfigurator.ConfiguratorType? {
        return value?.let { ApiConfigurator.ConfiguratorType.valueOf(it) }
    }

    @TypeConverter
    fun stringToDateTime(value: String?): OffsetDateTime? {
        // Reads back the ISO-8601 text with offset that dateTimeToString wrote, so the stored
        // offset is kept.
        return value?.let { OffsetDateTime.parse(it) }
    }

    @TypeConverter
    fun stringToProductType(value: String?): ApiProduct.DeliveryType? {
        return value?.let { ApiProduct.DeliveryType.valueOf(it) }
    }

    @TypeConverter
    fun stringToEnumItem(value: String?): OrderStatus? {
        return value?.let { OrderStatus.valueOf(it) }
    }

    @TypeConverter
    fun stringsToTicketList(values: List<String>): List<ApiTicket.TicketFeature> {
        return values.map {
            ApiTicket.TicketFeature.valueOf(it)
        }
    }
}
