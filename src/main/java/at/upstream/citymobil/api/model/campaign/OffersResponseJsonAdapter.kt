/*
 * Parses and writes the top-level offers payload, a JSON object whose single required key
 * "groupedOffers" holds a list of offer groups. Each element goes to whatever adapter Moshi
 * provides for OfferGroup. Other keys are skipped, and a null or missing list throws.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class OffersResponseJsonAdapter(moshi: Moshi) : JsonAdapter<OffersResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("groupedOffers")

    private val listOfOfferGroupAdapter: JsonAdapter<List<OfferGroup>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, OfferGroup::class.java),
            emptySet(), "groupedOffers")

    /**
     * 36 is the exact length: 21 + 14 for "OffersResponse" + 1.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("OffersResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): OffersResponse {
        var groupedOffers: List<OfferGroup>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Only index 0 can match, so every other key takes the -1 branch.
            when (reader.selectName(options)) {
                0 -> groupedOffers = listOfOfferGroupAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("groupedOffers", "groupedOffers", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // {} or {"other":1} reaches here with groupedOffers still null and throws missingProperty,
        // while {"groupedOffers":[]} succeeds with an empty list.
        return OffersResponse(
                groupedOffers = groupedOffers ?: throw Util.missingProperty("groupedOffers",
                        "groupedOffers", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OffersResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("groupedOffers")
        listOfOfferGroupAdapter.toJson(writer, value.groupedOffers)
        writer.endObject()
    }
}
