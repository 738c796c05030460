/*
 * Converts BaseResponse to and from JSON with Moshi, handing each property to its own delegate
 * adapter built once in the constructor. Reading walks the object's names and records in a bit
 * mask which properties appeared. That mask picks between the plain constructor and Kotlin's
 * synthetic default-argument constructor. Writing emits all three names in a fixed order.
 */
package at.upstream.core.common.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import at.upstream.citymobil.api.model.base.StatusMessageType

@Suppress(
    "DEPRECATION",
    "UNCHECKED_CAST",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
)
class BaseResponseJsonAdapter(moshi: Moshi) : JsonAdapter<BaseResponse>() {
    /**
     * Indexes 0, 1 and 2 returned by selectName match the when branches in fromJson, so this order
     * must stay in step with them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "messages", "uuid")

    private val statusAdapter: JsonAdapter<StatusMessageType?> = moshi.adapter(StatusMessageType::class.java, emptySet(), "status")

    private val messagesAdapter: JsonAdapter<List<StatusMessage>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, StatusMessage::class.java), emptySet(), "messages")

    private val uuidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "uuid")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BaseResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): BaseResponse {
        var status: StatusMessageType? = null
        var messages: List<StatusMessage>? = null
        var uuid: String? = null
        // All bits start set; each property read clears its own bit, so a bit still set marks a
        // property absent from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = statusAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    messages = messagesAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    uuid = uuidAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0x1, 0x2 and 0x4 cleared is -8, meaning all three names appeared, even if
        // with null values.
        if (mask0 == -8) {
            return BaseResponse(
                status = status,
                messages = messages,
                uuid = uuid
            )
        } else {
            // Some name was missing. For example, reading only status gives mask0 -2, and the
            // synthetic constructor then uses the defaults (null) for messages and uuid, whose
            // bits are still set.
            val localConstructor: Constructor<BaseResponse> = this.cachedConstructor ?:
            BaseResponse::class.java.getDeclaredConstructor(
                StatusMessageType::class.java,
                List::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.cachedConstructor = it }
            return localConstructor.newInstance(
                status,
                messages,
                uuid,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BaseResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("messages")
        messagesAdapter.toJson(writer, value_.messages)
        writer.name("uuid")
        uuidAdapter.toJson(writer, value_.uuid)
        writer.endObject()
    }

    /**
     * The result of the reflection lookup is reused by later reads that miss a property; volatile
     * so other threads see the stored constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<BaseResponse>? = null
}
