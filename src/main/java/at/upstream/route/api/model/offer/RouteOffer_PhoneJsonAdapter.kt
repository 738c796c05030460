/*
 * Reads and writes RouteOffer.Phone as a flat JSON object with string fields provider and phone.
 * Both are required and non-null, and they may arrive in either order.
 */
package at.upstream.route.api.model.offer

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```kotlin
 * data class Phone(
 *   override val provider: String,
 *   val phone: String
 * ) : RouteOffer
 * ```
 */
class RouteOffer_PhoneJsonAdapter(moshi: Moshi) : JsonAdapter<RouteOffer.Phone>() {
  private val options: JsonReader.Options = JsonReader.Options.of("provider", "phone")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "provider")

  override fun fromJson(reader: JsonReader): RouteOffer.Phone {
    var provider: String? = null
    var phone: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Key order does not matter: {"phone":"1","provider":"a"} yields Phone(provider = "a", phone
      // = "1").
      when (reader.selectName(options)) {
        0 -> provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
            "provider", reader)
        1 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys, including any type key, are skipped together with their whole value,
          // nested or not.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RouteOffer.Phone(
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RouteOffer.Phone?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Only provider and phone are written; the type string held by the base class does not appear
    // in the output.
    writer.beginObject()
    writer.name("provider")
    stringAdapter.toJson(writer, value.provider)
    writer.name("phone")
    stringAdapter.toJson(writer, value.phone)
    writer.endObject()
  }

  /**
   * The capacity 38 equals the label length: 21 prefix characters, 16 for RouteOffer.Phone and one
   * closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("RouteOffer.Phone").append(')')
  }
}
