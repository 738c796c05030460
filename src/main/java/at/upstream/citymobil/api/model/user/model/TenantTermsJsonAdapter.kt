/*
 * Converts TenantTerms to and from JSON objects with the keys id, termsVersion, termsUrl and
 * validFrom. While reading, each field goes into a local and a mask bit is cleared for each key
 * seen; the object is then built through a cached defaults constructor, so keys that are absent
 * keep their Kotlin defaults. Writing always emits all four keys, including nulls, and the one
 * string adapter serves both termsVersion and termsUrl.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date
import java.util.Objects

class TenantTermsJsonAdapter(moshi: Moshi) : JsonAdapter<TenantTerms>() {

  /**
   * The position of each name here is the index selectName returns, so it must stay in step with
   * the 0 to 3 branches in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("id", "termsVersion", "termsUrl", "validFrom")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "termsVersion")

  private val nullableDateAdapter: JsonAdapter<Date?> =
      moshi.adapter(Date::class.java, emptySet(), "validFrom")

  @Volatile
  private var constructorRef: Constructor<TenantTerms>? = null

  override fun toString(): String {
    val size01 = 33
    return StringBuilder(size01).apply {
      append("GeneratedJsonAdapter(").append("TenantTerms").append(')')
    }.toString()
  }

  override fun fromJson(reader: JsonReader): TenantTerms {
    // A set bit n tells the defaults constructor to use parameter n's default. For example, JSON
    // holding only id and termsUrl leaves 0xfffffffa, so termsVersion and validFrom fall back to
    // their defaults.
    var localMaskBits = -1
    reader.beginObject()
    var id: Long? = null
    var termsVersion: String? = null
    var termsUrl: String? = null
    var validFrom: Date? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown keys are skipped, so extra fields in the payload do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null still clears the bit, so a present null replaces the default
          // rather than keeping it.
          id = this.nullableLongAdapter.fromJson(reader)
          localMaskBits = localMaskBits and 0xfffffffe.toInt()
        }
        1 -> {
          termsVersion = this.nullableStringAdapter.fromJson(reader)
          localMaskBits = localMaskBits and 0xfffffffd.toInt()
        }
        2 -> {
          termsUrl = this.nullableStringAdapter.fromJson(reader)
          localMaskBits = localMaskBits and 0xfffffffb.toInt()
        }
        3 -> {
          validFrom = this.nullableDateAdapter.fromJson(reader)
          localMaskBits = localMaskBits and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()

    // The synthetic defaults constructor is looked up once and cached
    val localConstructor: Constructor<TenantTerms> = this.constructorRef
        ?: TenantTerms::class.java.getDeclaredConstructor(
            Long::class.javaObjectType,
            String::class.java,
            String::class.java,
            Date::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // The mask goes after the four fields, and the trailing null fills the marker parameter of the
    // defaults constructor.
    return localConstructor.newInstance(
        id,
        termsVersion,
        termsUrl,
        validFrom,
        localMaskBits,
        null
        )
  }

  override fun toJson(writer: JsonWriter, value: TenantTerms?) {
    // A null top-level value is rejected here; callers needing nulls must use the nullSafe
    // wrapper.
    if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("id")
    this.nullableLongAdapter.toJson(writer, value.id)
    writer.name("termsVersion")
    this.nullableStringAdapter.toJson(writer, value.termsVersion)
    writer.name("termsUrl")
    this.nullableStringAdapter.toJson(writer, value.termsUrl)
    writer.name("validFrom")
    this.nullableDateAdapter.toJson(writer, value.validFrom)
    writer.endObject()
  }
}
