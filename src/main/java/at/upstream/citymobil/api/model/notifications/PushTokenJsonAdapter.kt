/*
 * Reads and writes PushToken as a JSON object with the names token and notificationService,
 * handing each value to an adapter obtained from Moshi. Both properties are required: fromJson
 * fails on a JSON null or an absent name, and toJson always writes both.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PushTokenJsonAdapter(moshi: Moshi) : JsonAdapter<PushToken>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token", "notificationService")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "token")

    private val notificationServiceAdapter: JsonAdapter<PushToken.NotificationService> =
            moshi.adapter(PushToken.NotificationService::class.java, emptySet(),
        "notificationService")

    override fun fromJson(reader: JsonReader): PushToken {
        var token: String? = null
        var notificationService: PushToken.NotificationService? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null throws unexpectedNull at once; an absent name is caught only after
                // the loop, by missingProperty.
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                1 -> notificationService = notificationServiceAdapter.fromJson(reader) ?:
                throw Util.unexpectedNull("notificationService", "notificationService", reader)
            }
        }
        reader.endObject()
        // If a name appears twice, the later value wins, since each branch simply reassigns.
        return PushToken(
            token = token ?: throw Util.missingProperty("token", "token", reader),
            notificationService = notificationService ?: throw Util.missingProperty("notificationService",
                    "notificationService", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PushToken?) {
        // The adapter rejects null; wrap it with nullSafe to allow null values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("notificationService")
        notificationServiceAdapter.toJson(writer, value_.notificationService)
        writer.endObject()
    }

    /**
     * Capacity 31 equals the length of the result: 21 for the prefix, 9 for PushToken and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("PushToken").append(')')
    }
}
