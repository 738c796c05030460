/*
 * Moshi's JSON adapter for BaseResponse reads the status, messages and uuid keys through one
 * delegate adapter per field. It records which keys appeared in a bit mask, then builds the object
 * through the Kotlin defaults constructor, so absent keys take their declared defaults. Writing
 * emits all three keys in a fixed order, including nulls.
 */
package at.upstream.citymobil.api.model.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BaseResponse>() {
  /**
   * The order of these names gives the indexes 0, 1 and 2 that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "messages", "uuid")

  private val nullableStatusMessageTypeAdapter: JsonAdapter<StatusMessageType?> =
      moshi.adapter(StatusMessageType::class.java, emptySet(), "status")

  private val nullableListOfStatusMessageAdapter: JsonAdapter<List<StatusMessage>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StatusMessage::class.java),
      emptySet(), "messages")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uuid")

  @Volatile
  private var constructorRef: Constructor<BaseResponse>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BaseResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): BaseResponse {
    var status: StatusMessageType? = null
    var messages: List<StatusMessage>? = null
    var uuid: String? = null
    reader.beginObject()
    // Each set bit means "use the default"; reading a key clears its bit (bit 0 status, bit 1
    // messages, bit 2 uuid). If only uuid appears, the mask becomes 0xfffffffb (-5), so status and
    // messages fall back to their defaults.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = nullableStatusMessageTypeAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          messages = nullableListOfStatusMessageAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          uuid = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Keys not in options are skipped with their values, so extra server fields do not fail
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The reflective constructor lookup is cached in a volatile field; concurrent first calls may
    // each look it up, but all of them store the same constructor.
    var localConstructor: Constructor<BaseResponse>? = constructorRef
    if (localConstructor == null) {
      // This is the synthetic constructor Kotlin makes for default arguments: the three fields,
      // then the int mask, then a marker passed as null.
      localConstructor = BaseResponse::class.java.getDeclaredConstructor(StatusMessageType::class.java,
          List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      @Suppress("UNUSED_VALUE")
      constructorRef = localConstructor
    }
    return localConstructor.newInstance(
      status,
      messages,
      uuid,
      mask,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: BaseResponse?) {
    // A null value throws here instead of writing a JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableStatusMessageTypeAdapter.toJson(writer, value.status)
    writer.name("messages")
    nullableListOfStatusMessageAdapter.toJson(writer, value.messages)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value.uuid)
    writer.endObject()
  }
}
