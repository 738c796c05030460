/*
 * Converts Booking between JSON and objects. fromJson reads id as a primitive long and seven
 * optional properties into locals, tracking in a bit mask which optional ones were present. It
 * then invokes Booking's synthetic defaults constructor by reflection, cached in constructorRef
 * after the first lookup. toJson writes all eight names in the same order as the options. Dates
 * and the nested Feature and ServiceProduct values go to whatever adapters the Moshi instance
 * supplies for those types.
 */
package at.upstream.citymobil.api.model.tickets

import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class BookingJsonAdapter(moshi: Moshi) : JsonAdapter<Booking>() {
    /**
     * selectName returns indices in this order, from 0 for id to 7 for location, and the when
     * branches below match on them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "serviceProduct",
            "externalTransactionId", "locationNameFrom", "locationNameTo", "startTime", "endTime",
            "location")
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")
    private val nullableServiceProductAdapter: JsonAdapter<ServiceProduct?> =
            moshi.adapter(ServiceProduct::class.java, emptySet(), "serviceProduct")
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "externalTransactionId")
    /**
     * This one adapter is shared by startTime and endTime, just as nullableStringAdapter serves
     * all three string properties.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> =
            moshi.adapter(Date::class.java, emptySet(), "startTime")
    private val nullableFeatureAdapter: JsonAdapter<Feature?> =
            moshi.adapter(Feature::class.java, emptySet(), "location")

    @Volatile
    private var constructorRef: Constructor<Booking>? = null

    override fun toString(): String {
        return buildString(29) {
            append("GeneratedJsonAdapter(")
                    .append("Booking")
                    .append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Booking {
        reader.beginObject()
        var id: Long? = null
        var serviceProduct: ServiceProduct? = null
        var externalTransactionId: String? = null
        var locationNameFrom: String? = null
        var locationNameTo: String? = null
        var startTime: Date? = null
        var endTime: Date? = null
        var location: Feature? = null
        // Bit n stands for constructor parameter n; bit 0 (id) is never cleared here, because id
        // has no default and is always passed explicitly.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null id fails immediately; an absent id fails only after the whole object
                // has been read.
                0 -> id = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    serviceProduct = nullableServiceProductAdapter.fromJson(reader)
                    // Each optional branch clears its own bit: serviceProduct clears bit 1 and
                    // location clears bit 7. With both present, the mask goes from -1 to -3 to
                    // -131.
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    externalTransactionId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    locationNameFrom = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    locationNameTo = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    startTime = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    endTime = nullableDateAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    location = nullableFeatureAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                -1 -> {
                    // Unknown names and their values, nested objects included, are skipped, so
                    // extra fields do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<Booking>? =
            this.constructorRef
        // This type list must match Booking's properties in order, followed by the int mask and
        // the marker. Adding, removing or reordering a Booking property means updating this list,
        // the mask bits and the newInstance arguments together.
        val constructor = localConstructor ?:  Booking::class.java.getDeclaredConstructor(
            Long::class.javaPrimitiveType,           // id (Long - required)
            ServiceProduct::class.java,              // serviceProduct (nullable)
            String::class.java,                      // externalTransactionId (nullable)
            String::class.java,                      // locationNameFrom (nullable)
            String::class.java,                      // locationNameTo (nullable)
            Date::class.java,                        // startTime (nullable)
            Date::class.java,                        // endTime (nullable)
            Feature::class.java,                     // location (nullable)
            Int::class.java,                         // mask
            Util.DEFAULT_CONSTRUCTOR_MARKER          // DefaultConstructorMarker
        ).also {
            this.constructorRef = it
        }

        // Arguments follow the looked-up constructor's order; the final null fills the
        // DefaultConstructorMarker slot.
        return constructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader), // id (non-null)
            serviceProduct, // serviceProduct (nullable)
            externalTransactionId, // externalTransactionId (nullable)
            locationNameFrom, // locationNameFrom (nullable)
            locationNameTo, // locationNameTo (nullable)
            startTime, // startTime (nullable)
            endTime, // endTime (nullable)
            location, // location (nullable)
            mask, // mask
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Booking?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("serviceProduct")
        // Null optional values are handed to the writer as null; its serializeNulls setting
        // decides whether they appear as JSON null or are left out.
        nullableServiceProductAdapter.toJson(writer, value.serviceProduct)
        writer.name("externalTransactionId")
        nullableStringAdapter.toJson(writer, value.externalTransactionId)
        writer.name("locationNameFrom")
        nullableStringAdapter.toJson(writer, value.locationNameFrom)
        writer.name("locationNameTo")
        nullableStringAdapter.toJson(writer, value.locationNameTo)
        writer.name("startTime")
        nullableDateAdapter.toJson(writer, value.startTime)
        writer.name("endTime")
        nullableDateAdapter.toJson(writer, value.endTime)
        writer.name("location")
        nullableFeatureAdapter.toJson(writer, value.location)
        writer.endObject()
    }
}
