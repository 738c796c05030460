/*
 * Converts ApiGetCurrentAnnouncementResponse to and from a JSON object with the keys type, message
 * and additionalContent, and sends each value through an adapter that Moshi supplies at
 * construction. Reading accepts the keys in any order and skips unknown ones. It then picks a
 * constructor according to whether additionalContent appeared. Writing emits the three keys in a
 * fixed order. The cached constructor is the only state shared between calls.
 */
package at.upstream.salsa.api.services.entities.announcement

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiGetCurrentAnnouncementResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiGetCurrentAnnouncementResponse>() {
    /**
     * The order here fixes what selectName returns: 0 for type, 1 for message and 2 for
     * additionalContent, while an unlisted key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "message",
        "additionalContent")

    private val typeAdapter: JsonAdapter<ApiGetCurrentAnnouncementResponse.Type> =
        moshi.adapter(ApiGetCurrentAnnouncementResponse.Type::class.java, emptySet(), "type")

    private val messageAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val additionalContentAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "additionalContent")

    @Volatile
    private var constructorCache: Constructor<ApiGetCurrentAnnouncementResponse>? = null

    override fun fromJson(reader: JsonReader): ApiGetCurrentAnnouncementResponse {
        reader.beginObject()
        var type: ApiGetCurrentAnnouncementResponse.Type? = null
        var message: String? = null
        var additionalContent: String? = null
        // There is one bit per constructor parameter, and a set bit tells the default-arguments
        // constructor to use that parameter's default. Starting at -1 sets every bit.
        var mask: Int = -1
        while (reader.hasNext()) {
            val index = reader.selectName(options)
            when (index) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // type
                    type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type", "type", reader)
                }
                1 -> {
                    // message
                    message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "message", "message", reader)
                }
                // A JSON null here is stored as null and is not replaced by the default.
                2 -> {
                    // additionalContent
                    additionalContent = additionalContentAdapter.fromJson(reader)
                    // Clear the default-value flag of parameter 2 (additionalContent)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Example: if additionalContent is present, bit 2 (value 4) is cleared, giving 0xfffffffb,
        // so the ordinary constructor gets every value. If it is absent, the mask stays -1 and the
        // branch below runs.
        if (mask == 0xfffffffb.toInt()) {
            // A missing type or message throws only after the whole object has been read.
            return ApiGetCurrentAnnouncementResponse(
                type ?: throw Util.missingProperty("type", "type", reader),
                message ?: throw Util.missingProperty("message", "message", reader),
                additionalContent)
        } else {
            val localConstructor: Constructor<ApiGetCurrentAnnouncementResponse>? =
                constructorCache
            // The constructor is looked up once and cached. It takes the declared parameters plus
            // the mask and a marker, and with bit 2 set it substitutes the default for
            // additionalContent.
            val constructor = localConstructor ?: ApiGetCurrentAnnouncementResponse::class.java.getDeclaredConstructor(
                ApiGetCurrentAnnouncementResponse.Type::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorCache = it }

            return constructor.newInstance(
                type ?: throw Util.missingProperty("type", "type", reader),
                message ?: throw Util.missingProperty("message", "message", reader),
                additionalContent,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ApiGetCurrentAnnouncementResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("message")
        messageAdapter.toJson(writer, value_.message)
        writer.name("additionalContent")
        additionalContentAdapter.toJson(writer, value_.additionalContent)
        writer.endObject()
    }

    override fun toString(): String {
        // 55 is exactly the length of the text built, so the builder never grows.
        return buildString(55) {
            append("GeneratedJsonAdapter(").append("ApiGetCurrentAnnouncementResponse")
                .append(')')
        }
    }
}
