/*
 * Converts ApiTicketCategory objects to and from JSON objects with the keys categoryId,
 * configurators, name and order. All four properties are required. fromJson collects them in any
 * order into nullable locals, then builds the object, throwing for any key that is missing. toJson
 * writes the four keys back in a fixed order, using the same adapters that read them.
 */
package at.upstream.salsa.api.services.entities.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ApiTicketCategoryJsonAdapter(moshi: Moshi) : JsonAdapter<ApiTicketCategory>() {
    /**
     * The indexes 0 to 3 returned by selectName follow this list and must stay aligned with the
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("categoryId",
            "configurators",
            "name",
            "order")

    /**
     * This one String adapter reads and writes both categoryId and name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
            "categoryId")

    private val configuratorsAdapter: JsonAdapter<List<ApiTicketGroup>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ApiTicketGroup::class.java),
            setOf(), "configurators")

    private val orderAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "order")

    public override fun fromJson(reader: JsonReader): ApiTicketCategory {
        var categoryId: String? = null
        var configurators: List<ApiTicketGroup>? = null
        var name: String? = null
        var order: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key whose value is JSON null fails here with unexpectedNull. A key that never
                // appears is caught later by missingProperty. If a key is repeated, its last value
                // overwrites the earlier ones.
                0 -> categoryId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("categoryId",
                        "categoryId", reader)
                1 -> configurators = configuratorsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("configurators", "configurators", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                3 -> order = orderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order",
                        "order", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Keys outside the options list are skipped along with their whole value, so
                    // extra server fields do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The elvis checks run only after endObject, so a missing key is reported only once the
        // entire object has been read.
        return ApiTicketCategory(
                categoryId = categoryId ?: throw Util.missingProperty("categoryId", "categoryId",
                        reader),
                configurators = configurators ?: throw Util.missingProperty("configurators",
                        "configurators", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader),
                order = order ?: throw Util.missingProperty("order", "order", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ApiTicketCategory?) {
        // A null category is rejected; callers wrap the adapter with nullSafe() to write JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categoryId")
        stringAdapter.toJson(writer, value_.categoryId)
        writer.name("configurators")
        configuratorsAdapter.toJson(writer, value_.configurators)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("order")
        orderAdapter.toJson(writer, value_.order)
        writer.endObject()
    }

    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ApiTicketCategory").append(')') }
}
