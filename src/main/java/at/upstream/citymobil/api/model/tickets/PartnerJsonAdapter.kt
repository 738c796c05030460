/*
 * Converts Partner objects to and from JSON by hand. fromJson walks the object's names against a
 * precomputed options table. It hands each value to one of three shared Long, Boolean or String
 * adapters, obtained from the given Moshi at construction. toJson writes all six fields back in a
 * fixed order.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** JsonAdapter for [Partner] */
class PartnerJsonAdapter(moshi: Moshi) : JsonAdapter<Partner>() {
    /**
     * The order of names here fixes the indices matched in fromJson, so 0 is id and 5 is termsUrl;
     * reordering one side without the other misroutes values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "active", "code", "description", "name", "termsUrl")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "active")

    /**
     * This one String adapter serves code, description, name and termsUrl, and "code" is only the
     * field name passed at lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

    override fun toString(): String = "GeneratedJsonAdapter(Partner)"

    override fun fromJson(reader: JsonReader): Partner {
        reader.beginObject()

        var id: Long? = null
        // Starts as false, so an object with no "active" key yields false, while an explicit JSON
        // null yields null.
        var active: Boolean? = false
        var code: String? = null
        var description: String? = null
        var name: String? = null
        var termsUrl: String? = null
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options, and such pairs are skipped whole,
            // name then value, so unknown keys never fail parsing.
            when (reader.selectName(options)) {
                // An explicit null for id is rejected at once, separately from the missing-key
                // check below.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> active = nullableBooleanAdapter.fromJson(reader)
                2 -> code = nullableStringAdapter.fromJson(reader)
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> name = nullableStringAdapter.fromJson(reader)
                5 -> termsUrl = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // id is the only field whose absence throws: {"name":"X"} fails here, while {"id":3}
        // builds Partner(3, false, null, null, null, null).
        return Partner(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                active = active,
                code = code,
                description = description,
                name = name,
                termsUrl = termsUrl
        )
    }

    override fun toJson(writer: JsonWriter, value: Partner?) {
        // A null Partner is refused; callers must wrap the adapter with nullSafe to accept one.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Fields are written in the same order as options, with null optional values passed to the
        // sub-adapters as they are.
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("active")
        nullableBooleanAdapter.toJson(writer, value.active)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("termsUrl")
        nullableStringAdapter.toJson(writer, value.termsUrl)
        writer.endObject()
    }
}
