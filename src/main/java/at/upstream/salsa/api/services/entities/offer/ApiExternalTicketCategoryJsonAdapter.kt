/*
 * Converts ApiExternalTicketCategory to and from JSON objects with a Moshi reader and writer.
 * fromJson reads the four fields in any order into nullable locals and builds the object only
 * after the closing brace. Because of this, a required field that is missing or explicitly null
 * throws instead of producing a partial value. toJson writes all four names in a fixed order and
 * hands the anchor list to the adapter Moshi provides for List<ApiExternalTicketGroup>.
 */
package at.upstream.salsa.api.services.entities.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ApiExternalTicketCategoryJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiExternalTicketCategory>() {
    /**
     * selectName returns the position of a name in this list, so the order here must match the
     * when branches 0 to 3; any other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("anchors", "categoryId", "name",
        "order")

    private val anchorsAdapter: JsonAdapter<List<ApiExternalTicketGroup>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        ApiExternalTicketGroup::class.java), emptySet(), "anchors")

    /**
     * One String adapter serves both categoryId and name; the last argument only labels the field
     * in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "categoryId")

    /**
     * The boxed Integer type is used so that a JSON null maps to a null order.
     */
    private val orderAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "order")

    override fun fromJson(reader: JsonReader): ApiExternalTicketCategory {
        var anchors: List<ApiExternalTicketGroup>? = null
        var categoryId: String? = null
        var name: String? = null
        var order: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field throws at once with the reader's
                // path. A repeated name overwrites the earlier value.
                0 -> anchors = anchorsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("anchors",
                        "anchors", reader)
                1 -> categoryId = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("categoryId", "categoryId", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                // order is optional, so a JSON null and an absent name both leave it null.
                3 -> order = orderAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown names are skipped together with their whole value, including nested
                    // objects, so extra fields do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked only here, after the whole object is consumed, so a required field
        // absent from the input throws at this point.
        return ApiExternalTicketCategory(
                anchors = anchors ?: throw Util.missingProperty("anchors", "anchors", reader),
                categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId",
                        reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                order = order
                )
    }

    override fun toJson(writer: JsonWriter, value: ApiExternalTicketCategory?) {
        if (value == null) {
            // A null value is refused; callers that need null output must wrap the adapter with
            // nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("anchors")
        anchorsAdapter.toJson(writer, value.anchors)

        writer.name("categoryId")
        stringAdapter.toJson(writer, value.categoryId)

        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("order")
        // A null order still reaches the writer, which writes a JSON null or drops the name
        // depending on its serializeNulls setting.
        orderAdapter.toJson(writer, value.order)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ApiExternalTicketCategory)"
}
