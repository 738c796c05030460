/*
 * Maps an Offer to and from a JSON object whose four keys are all required and non-null. The three
 * string fields share one String adapter, and the coupon goes to the Coupon adapter resolved in
 * the constructor. fromJson stores each value as its key is met and builds the Offer after
 * endObject; toJson writes id, partnerCode, description and coupon in that order.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OfferJsonAdapter(moshi: Moshi) : JsonAdapter<Offer>() {
    /**
     * Indexes 0 to 3 follow this order, and the when branches in fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "partnerCode",
            "description", "coupon")

    /**
     * This adapter also serves partnerCode and description. Each branch passes its own field name
     * to unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")

    private val couponAdapter: JsonAdapter<Coupon> = moshi.adapter<Coupon>(Coupon::class.java,
            emptySet(), "coupon")

    /**
     * 27 is the exact length: 21 + 5 for "Offer" + 1.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Offer").append(')')
    }

    override fun fromJson(reader: JsonReader): Offer {
        var id: String? = null
        var partnerCode: String? = null
        var description: String? = null
        var coupon: Coupon? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // -1 marks a key not in options, and both its name and value are skipped. A repeated
            // key keeps the last value.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 -> partnerCode = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("partnerCode", "partnerCode", reader)
                2 -> description = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("description", "description", reader)
                3 -> coupon = couponAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coupon",
                        "coupon", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"id":"a","partnerCode":"p","description":"d"} fails here with
        // missingProperty for coupon. "coupon": null would have failed earlier with
        // unexpectedNull.
        return Offer(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                partnerCode = partnerCode ?: throw Util.missingProperty("partnerCode",
                        "partnerCode", reader),
                description = description ?: throw Util.missingProperty("description",
                        "description", reader),
                coupon = coupon ?: throw Util.missingProperty("coupon", "coupon", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Offer?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("partnerCode")
        stringAdapter.toJson(writer, value.partnerCode)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("coupon")
        couponAdapter.toJson(writer, value.coupon)
        writer.endObject()
    }
}
