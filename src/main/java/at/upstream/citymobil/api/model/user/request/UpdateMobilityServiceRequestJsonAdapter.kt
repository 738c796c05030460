/*
 * Converts UpdateMobilityServiceRequest to and from a JSON object with the keys id, extUser and
 * extPassword through Moshi. Reading walks the object once and matches each key by its index in a
 * prebuilt options table. Values go into locals, and the data class is built only after the
 * closing brace. A missing or null id fails, while both strings may be absent or null. Writing
 * always emits all three keys in a fixed order.
 */
package at.upstream.citymobil.api.model.user.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateMobilityServiceRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpdateMobilityServiceRequest>() {
    /**
     * Index order here must match the when branches in fromJson: 0 is id, 1 is extUser, 2 is
     * extPassword.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "extUser", "extPassword")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "id")

    /**
     * One nullable string adapter serves both extUser and extPassword.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "extUser")

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("UpdateMobilityServiceRequest").append(')') }

    override fun fromJson(reader: JsonReader): UpdateMobilityServiceRequest {
        var id: Long? = null
        var extUser: String? = null
        var extPassword: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null result for id is rejected right away with unexpectedNull, separately from
                // the later missing-key check.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)

                1 -> extUser = nullableStringAdapter.fromJson(reader)

                2 -> extPassword = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the unknown key's value, nested content included, so the next
                    // hasNext sees the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only id is checked for absence. For example, {"extUser":"a"} throws missingProperty for
        // id, while {"id":5} builds a request with both strings null.
        return UpdateMobilityServiceRequest(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            extUser = extUser,
            extPassword = extPassword
        )
    }

    /**
     * Throws on a null value instead of writing JSON null; callers that need null output must wrap
     * the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: UpdateMobilityServiceRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("extUser")
        nullableStringAdapter.toJson(writer, value.extUser)
        writer.name("extPassword")
        nullableStringAdapter.toJson(writer, value.extPassword)
        writer.endObject()
    }
}
