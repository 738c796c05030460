/*
 * Converts InitTenantResponse to and from a JSON object with the single key dataconfiguration,
 * whose value is a string-to-string map. fromJson rejects an explicit null map, skips unknown keys
 * and tracks in a bit mask whether the key appeared. If it did, the constructor is called
 * directly. If not, a cached reflective default-arguments constructor receives the mask, so the
 * class's empty-map default is used.
 */
package at.upstream.citymobil.api.model.tenant

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InitTenantResponseJsonAdapter(moshi: Moshi) : JsonAdapter<InitTenantResponse>() {
  @Volatile
  private var constructorRef: Constructor<InitTenantResponse>? = null

  /**
   * The single known name has index 0; any other name yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("dataconfiguration")

  private val mapOfStringStringAdapter: JsonAdapter<@JvmSuppressWildcards Map<String, String>> =
      moshi.adapter<Map<String, String>>(Types.newParameterizedType(Map::class.java,
      String::class.java, String::class.java), emptySet(), "dataconfiguration")

  override fun fromJson(reader: JsonReader): InitTenantResponse {
    reader.beginObject()
    var dataconfiguration: Map<String, String>? = null
    // Bit 0 still being set means dataconfiguration was absent; once it is cleared, the mask is
    // 0xFFFFFFFE.
    var mask = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { dataconfiguration =
            mapOfStringStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("dataconfiguration", "dataconfiguration", reader)
          // Null-value for dataconfiguration has index '0'. Need to reset the mask in the event of
          // this json not having any dataconfiguration value.
          mask = mask and 0x00000001.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The !! cannot fail here, because bit 0 is cleared only after a non-null map has been
    // assigned. Example: {} leaves the mask at -1, so the other branch runs.
    return if (mask == 0xFFFFFFFE.toInt()) {
        InitTenantResponse(
            dataconfiguration = dataconfiguration!!
        )
    } else {
        // The constructor is looked up once and stored in the volatile field for later calls.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<InitTenantResponse> = this.constructorRef ?:
              InitTenantResponse::class.java.getDeclaredConstructor(Map::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                  this.constructorRef = it }

        // Receives a null map together with mask -1, so the constructor substitutes its emptyMap
        // default.
        localConstructor
          .newInstance(dataconfiguration, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: InitTenantResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dataconfiguration")
    // The map is always non-null on the instance, so the key is always written.
    mapOfStringStringAdapter.toJson(writer, value_.dataconfiguration)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("InitTenantResponse").append(')') }
}
