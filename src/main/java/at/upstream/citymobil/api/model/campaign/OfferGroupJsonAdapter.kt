/*
 * Reads and writes an OfferGroup as a JSON object with "title" and "offers", both required and
 * non-null. Each Offer in the list goes through whatever adapter Moshi supplies for Offer,
 * resolved once in the constructor. fromJson gathers values while scanning keys and builds the
 * group after the object closes; toJson writes title and then offers.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class OfferGroupJsonAdapter(moshi: Moshi) : JsonAdapter<OfferGroup>() {
    /**
     * Position 0 is "title" and 1 is "offers", matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "offers")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "title")

    private val listOfOfferAdapter: JsonAdapter<List<Offer>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Offer::class.java),
            emptySet(), "offers")

    /**
     * 32 is the exact length: 21 for "GeneratedJsonAdapter(", 10 for "OfferGroup" and 1 for ")".
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("OfferGroup").append(')')
    }

    override fun fromJson(reader: JsonReader): OfferGroup {
        var title: String? = null
        var offers: List<Offer>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unmatched keys (-1) have both name and value skipped. A null list throws
            // unexpectedNull here, and an absent one throws missingProperty after endObject.
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("title", "title", reader)
                1 -> offers = listOfOfferAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("offers", "offers", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return OfferGroup(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                offers = offers ?: throw Util.missingProperty("offers", "offers", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OfferGroup?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("offers")
        listOfOfferAdapter.toJson(writer, value.offers)
        writer.endObject()
    }
}
