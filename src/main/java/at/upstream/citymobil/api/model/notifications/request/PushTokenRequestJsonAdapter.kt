/*
 * Converts PushTokenRequest to and from JSON and keeps the Kotlin defaults of its two optional
 * properties. fromJson records in a bit mask which optional keys were present. When both were
 * present it calls the normal constructor; otherwise it calls the defaults-aware constructor,
 * which it finds by reflection once and caches. pushToken must be present and non-null, and toJson
 * always emits all three names.
 */
package at.upstream.citymobil.api.model.notifications.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * GENERATED CODE - DO NOT MODIFY BY HAND
 *
 */
internal class PushTokenRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PushTokenRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pushToken", "operatingSystem",
      "tenantUserId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pushToken")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "operatingSystem")

  /**
   * Volatile so that a cached lookup made by one thread is seen by others; a race only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PushTokenRequest>? = null

  override fun fromJson(reader: JsonReader): PushTokenRequest {
    var pushToken: String? = null
    var operatingSystem: String? = null
    var tenantUserId: String? = null
    reader.beginObject()
    // All bits start set, and clearing bit 1 or bit 2 marks operatingSystem or tenantUserId as
    // supplied so its default is not applied.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          pushToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushToken",
              "pushToken", reader)
        }
        1 -> {
          operatingSystem = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          tenantUserId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bits 1 and 2 cleared is -7, meaning both optional keys appeared, even as JSON null,
    // so the plain constructor is enough.
    if (mask0 == -7) {
      @Suppress("UNCHECKED_CAST")
      return PushTokenRequest(
          pushToken = pushToken ?: throw Util.missingProperty("pushToken", "pushToken", reader),
          operatingSystem = operatingSystem,
          tenantUserId = tenantUserId
      )
    } else {
      val localConstructorRef = this.constructorRef
          ?: PushTokenRequest::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: reading only operatingSystem gives mask0 = -3, and bit 2, still set, makes this
      // constructor apply tenantUserId's default. The trailing null fills the marker parameter.
      return localConstructorRef.newInstance(
          pushToken ?: throw Util.missingProperty("pushToken", "pushToken", reader),
          operatingSystem,
          tenantUserId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PushTokenRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pushToken")
    stringAdapter.toJson(writer, value_.pushToken)
    writer.name("operatingSystem")
    // Whether a null optional value appears as a name with null depends on the writer's
    // serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.operatingSystem)
    writer.name("tenantUserId")
    nullableStringAdapter.toJson(writer, value_.tenantUserId)
    writer.endObject()
  }

  /**
   * 38 is the length of "GeneratedJsonAdapter(PushTokenRequest)": 21 + 16 + 1.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PushTokenRequest").append(')')
    }
}
