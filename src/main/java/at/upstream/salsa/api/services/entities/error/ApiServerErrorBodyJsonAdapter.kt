/*
 * Reads and writes ApiServerErrorBody as a JSON object with code and message keys. fromJson passes
 * each value to an adapter taken from the Moshi instance. Because message has a default, a bit
 * mask records whether it was seen. The mask then chooses between the plain constructor and a
 * reflective one that fills in the default. toJson always writes both keys.
 */
package at.upstream.salsa.api.services.entities.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.error.codes.ApiServerErrorCode
import java.lang.reflect.Constructor

class ApiServerErrorBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ApiServerErrorBody>() {
  /**
   * Index order matches the when branches in fromJson: 0 is code, 1 is message, and unknown names
   * give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  private val codeAdapter: JsonAdapter<ApiServerErrorCode> =
      moshi.adapter(ApiServerErrorCode::class.java, emptySet(), "code")

  private val messageAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "message")

  /**
   * Looked up once and then reused; if two threads race, the lookup just runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<ApiServerErrorBody>? = null

  override fun fromJson(reader: JsonReader): ApiServerErrorBody {
    var code: ApiServerErrorCode? = null
    var message: String? = null
    // All bits set means every defaulted parameter is missing; reading message clears bit 1, so -1
    // becomes -3.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        1 -> {
          message = messageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
          mask0 = mask0 and 2.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -3 means message was read, so the cast cannot fail and no default is needed.
    if (mask0 == -3) {
      return ApiServerErrorBody(
          code = code ?: throw Util.missingProperty("code", "code", reader),
          message = message as String
      )
    } else {
      // The extra Int and marker parameters let Kotlin's default-argument constructor replace
      // flagged arguments; with mask -1, message becomes an empty string.
      val localConstructor = constructorRef ?:
          ApiServerErrorBody::class.java.getDeclaredConstructor(ApiServerErrorCode::class.java,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      return localConstructor.newInstance(
          code ?: throw Util.missingProperty("code", "code", reader),
          message,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ApiServerErrorBody?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    codeAdapter.toJson(writer, value.code)
    writer.name("message")
    messageAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("ApiServerErrorBody").append(')')
  }
}
