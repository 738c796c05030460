/*
 * Converts Service objects to and from JSON. It reads id with a Long adapter and delegates the
 * nested partner object to whatever Partner adapter Moshi supplies. Unlike the Partner adapter, a
 * missing id is not an error here.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** JsonAdapter for [Service] */
class ServiceJsonAdapter(moshi: Moshi) : JsonAdapter<Service>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "partner")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val nullablePartnerAdapter: JsonAdapter<Partner?> = moshi.adapter(Partner::class.java, emptySet(), "partner")

    override fun toString(): String = "GeneratedJsonAdapter(Service)"

    override fun fromJson(reader: JsonReader): Service {
        // Defaults to 0, so an object without "id" parses as id 0 instead of failing; only an
        // explicit null id throws.
        var id: Long = 0

        var partner: Partner? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                // The partner value is decoded by the adapter Moshi supplies for Partner, so that
                // adapter's rules apply, such as its required id.
                1 -> partner = nullablePartnerAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Service(
                id = id,
                partner = partner
        )
    }

    override fun toJson(writer: JsonWriter, value: Service?) {
        // A null Service is refused; wrap the adapter with nullSafe to write one.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("partner")
        nullablePartnerAdapter.toJson(writer, value.partner)
        writer.endObject()
    }
}
