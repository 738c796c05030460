/*
 * Converts PushMessage objects to and from JSON objects with Moshi. Each property is read or
 * written through a delegate adapter built once from the given Moshi instance. fromJson matches
 * the object's names against a fixed options table and records in a bit mask which properties with
 * defaults appeared. It then calls the constructor directly, or calls a cached reflective
 * constructor so that missing properties fall back to their defaults. toJson writes all ten names
 * in a fixed order.
 */
package at.upstream.citymobil.api.model.notifications

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class PushMessageJsonAdapter(moshi: Moshi) : JsonAdapter<PushMessage>() {
    /**
     * The position of each name is the index selectName returns, and the when branches in fromJson
     * match on those indices, so reordering one without the other misroutes values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("externalMessageId", "lines",
        "message", "state", "subject", "subtype", "type", "validFrom", "validTo", "updatedAt")

    /**
     * Shared by externalMessageId and message; it yields non-null strings, so fromJson turns a
     * JSON null for either into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "externalMessageId")

    private val nullableListOfLineAdapter: JsonAdapter<List<Line>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Line::class.java), emptySet(),
        "lines")

    private val nullablePushMessageStateAdapter: JsonAdapter<PushMessageState?> =
            moshi.adapter(PushMessageState::class.java, emptySet(), "state")

    /**
     * Shared by subject and subtype, both of which accept null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "subject")

    private val nullablePushMessageTypeAdapter: JsonAdapter<PushMessageType?> =
            moshi.adapter(PushMessageType::class.java, emptySet(), "type")

    /**
     * One instance serves validFrom, validTo and updatedAt.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "validFrom")

    /**
     * Caches the reflective constructor across calls; concurrent callers may each look it up, but
     * they store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PushMessage>? = null

    override fun fromJson(reader: JsonReader): PushMessage {
        // Starts with every bit set. Reading a property with a default clears its bit, from bit 1
        // for lines to bit 9 for updatedAt, so set bits mark properties to take from defaults. Bit
        // 0 belongs to externalMessageId and is never cleared because that property is required.
        var mask0 = -1
        var externalMessageId: String? = null
        var lines: List<Line>? = null
        var message: String? = null
        var state: PushMessageState? = null
        var subject: String? = null
        var subtype: String? = null
        var type: PushMessageType? = null
        var validFrom: Date? = null
        var validTo: Date? = null
        var updatedAt: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for unknown names; both the name and its value are
                    // skipped, so extra fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    externalMessageId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("externalMessageId",
                            "externalMessageId", reader)
                }
                1 -> {
                    // An explicit JSON null still clears the bit, so lines becomes null instead of
                    // taking its default.
                    lines = nullableListOfLineAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    state = nullablePushMessageStateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    subject = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    subtype = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    type = nullablePushMessageTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    validFrom = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    validTo = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    updatedAt = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFC01 is the mask with bits 1 to 9 cleared, reached only when all nine properties
        // with defaults appeared. Example: a payload with only externalMessageId and message gives
        // -1 and not 0x4, which is 0xFFFFFFFB, so the reflective branch runs with defaults for the
        // other eight.
        if (mask0 == 0xFFFFFC01.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PushMessage(
                externalMessageId = externalMessageId ?: throw Util.missingProperty("externalMessageId",
                        "externalMessageId", reader),
                lines = lines,
                message = message as String,
                state = state,
                subject = subject,
                subtype = subtype,
                type = type,
                validFrom = validFrom,
                validTo = validTo,
                updatedAt = updatedAt
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<PushMessage> =
                this.constructorRef ?: PushMessage::class.java.getDeclaredConstructor(String::class.java, List::class.java, String::class.java, PushMessageState::class.java, String::class.java, String::class.java, PushMessageType::class.java, Date::class.java, Date::class.java, Date::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the declared parameter order, then the mask and a null marker. The
            // Kotlin defaults constructor uses the default for every parameter whose bit is set,
            // so the null passed for an absent message is not used.
            return localConstructor.newInstance(
                externalMessageId ?: throw Util.missingProperty("externalMessageId",
                        "externalMessageId", reader),
                lines,
                message,
                state,
                subject,
                subtype,
                type,
                validFrom,
                validTo,
                updatedAt,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PushMessage?) {
        // The adapter rejects null; callers that need null output must wrap it with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("externalMessageId")
        stringAdapter.toJson(writer, value_.externalMessageId)
        writer.name("lines")
        nullableListOfLineAdapter.toJson(writer, value_.lines)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("state")
        nullablePushMessageStateAdapter.toJson(writer, value_.state)
        writer.name("subject")
        nullableStringAdapter.toJson(writer, value_.subject)
        writer.name("subtype")
        nullableStringAdapter.toJson(writer, value_.subtype)
        writer.name("type")
        nullablePushMessageTypeAdapter.toJson(writer, value_.type)
        writer.name("validFrom")
        nullableDateAdapter.toJson(writer, value_.validFrom)
        writer.name("validTo")
        nullableDateAdapter.toJson(writer, value_.validTo)
        writer.name("updatedAt")
        nullableDateAdapter.toJson(writer, value_.updatedAt)
        writer.endObject()
    }

    /**
     * Capacity 33 is the exact length of the text: 21 for the prefix with its parenthesis, 11 for
     * PushMessage and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PushMessage").append(')')
    }
}
