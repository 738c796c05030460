/*
 * Converts between JSON objects and UserAgreement for Moshi. fromJson walks the object one key at
 * a time and matches each name against a fixed options table. It keeps each field in a nullable
 * local and builds the value only after the object closes, so keys may arrive in any order. toJson
 * writes the four fields in a fixed order. The adapter's only state is the options table and the
 * delegate adapters, all fetched from the Moshi instance when the adapter is constructed.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserAgreementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserAgreement>() {
    /**
     * Index order must match the when branches in fromJson: 0 id, 1 sortOrder, 2 isRequired, 3
     * displayText.
     */
    private val options: Options =
        Options.of("id", "sortOrder", "isRequired", "displayText")

    /**
     * Shared by both id and sortOrder, since both are primitive ints.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isRequired")


    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "displayText")

    override fun fromJson(reader: JsonReader): UserAgreement {
        // Each local stays null until its key is read, so a null after the loop means the key
        // never appeared.
        var id: Int? = null
        var sortOrder: Int? = null
        var isRequired: Boolean? = null
        var displayText: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options. An explicit JSON null for a known
            // key fails here at once with unexpectedNull, while an absent key fails later with
            // missingProperty.
            when (reader.selectName(options)) {
                0 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    sortOrder = intAdapter.fromJson(reader)
                    if (sortOrder == null) {
                        throw Util.unexpectedNull("sortOrder", "sortOrder", reader)
                    }
                }
                2 -> {
                    isRequired = booleanAdapter.fromJson(reader)
                    if (isRequired == null) {
                        throw Util.unexpectedNull("isRequired", "isRequired", reader)
                    }
                }
                3 -> {
                    displayText = stringAdapter.fromJson(reader)
                    if (displayText == null) {
                        throw Util.unexpectedNull("displayText", "displayText", reader)
                    }
                }
                -1 -> {
                    // Unknown keys are skipped together with their values, so
                    // {"id":1,"extra":2,...} still parses.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any required key still null here raises missingProperty. If a key appeared twice, the
        // later value wins because its local was simply overwritten.
        return UserAgreement(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            sortOrder = sortOrder ?: throw Util.missingProperty("sortOrder", "sortOrder", reader),
            isRequired = isRequired ?: throw Util.missingProperty("isRequired", "isRequired", reader),
            displayText = displayText ?: throw Util.missingProperty("displayText", "displayText", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserAgreement?) {
        // Null is rejected rather than written as JSON null; wrapping with nullSafe is what allows
        // nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)

        writer.name("sortOrder")
        intAdapter.toJson(writer, value_.sortOrder)

        writer.name("isRequired")
        booleanAdapter.toJson(writer, value_.isRequired)

        writer.name("displayText")
        stringAdapter.toJson(writer, value_.displayText)

        writer.endObject()
    }

    /**
     * 35 is only a StringBuilder capacity hint; the result is GeneratedJsonAdapter(UserAgreement).
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("UserAgreement")
        append(')')
    }
}
