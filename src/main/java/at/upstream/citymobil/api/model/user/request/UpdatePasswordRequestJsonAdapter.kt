/*
 * Reads and writes UpdatePasswordRequest as a JSON object with the keys id, currentPassword and
 * password through Moshi. fromJson collects values into nullable locals while matching keys by
 * their index in the options table, then builds the data class once the object closes. id may be
 * absent or null, but both strings must be present and non-null. A null value and a missing key
 * fail with different errors. toJson writes all three keys in a fixed order.
 */
package at.upstream.citymobil.api.model.user.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdatePasswordRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpdatePasswordRequest>() {
    /**
     * Positions 0, 1 and 2 must line up with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "currentPassword",
        "password")

    /**
     * The boxed Long type lets a JSON null for id be accepted and kept as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")

    /**
     * One non-null string adapter serves both currentPassword and password.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "currentPassword")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("UpdatePasswordRequest").append(')') }

    override fun fromJson(reader: JsonReader): UpdatePasswordRequest {
        var id: Long? = null
        var currentPassword: String? = null
        var password: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableLongAdapter.fromJson(reader)

                // A JSON null here fails at once with unexpectedNull, unlike an absent key, which
                // fails later with missingProperty.
                1 -> currentPassword = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("currentPassword", "currentPassword", reader)

                2 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
                    "password", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the unknown key's value so that parsing resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"currentPassword":"a"} fails with missingProperty for password, while
        // {"currentPassword":"a","password":"b"} yields a request whose id is null.
        return UpdatePasswordRequest(
            id = id,
            currentPassword = currentPassword ?: throw Util.missingProperty("currentPassword",
                "currentPassword", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader)
        )
    }

    /**
     * Throws on a null value instead of writing JSON null; use nullSafe() for nullable output.
     */
    override fun toJson(writer: JsonWriter, value: UpdatePasswordRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.name("currentPassword")
        stringAdapter.toJson(writer, value.currentPassword)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.endObject()
    }
}
