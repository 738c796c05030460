/*
 * Converts ApiValidityConfigurator to and from JSON, reading the seven keys in any order into
 * locals and clearing one mask bit per key seen. When every key was present, it calls the
 * constructor with named arguments. Otherwise it hands the mask to the default-argument
 * constructor, found by reflection and cached in a volatile field after the first lookup. Writing
 * emits all seven keys in declaration order.
 */
package at.upstream.salsa.api.services.entities.configurator

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime
import validity.ValidityType

internal class ApiValidityConfiguratorJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiValidityConfigurator>() {
  private val options: JsonReader.Options = 
      JsonReader.Options.of("validityType", "validityDuration", "earliest", "latest",
      "reavailableAt", "validities", "productId")

  private val validityTypeAdapter: JsonAdapter<ValidityType?> =
      moshi.adapter(ValidityType::class.java, emptySet(), "validityType")

  private val validityDurationAdapter: JsonAdapter<ApiValidityDuration?> =
      moshi.adapter(ApiValidityDuration::class.java, emptySet(), "validityDuration")

  /**
   * One adapter serves earliest, latest and reavailableAt, so all three are read and written in
   * the same timestamp form.
   */
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "earliest")

  private val validitiesAdapter: JsonAdapter<List<ApiValidity>> = 
      moshi.adapter(Types.newParameterizedType(List::class.java, ApiValidity::class.java),
      emptySet(), "validities")

  private val productIdAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "productId")

  @Volatile
  private var constructorCache: 
      Constructor<ApiValidityConfigurator>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ApiValidityConfigurator").append(')')
      }

  override fun fromJson(reader: JsonReader): ApiValidityConfigurator {
    var validityType: ValidityType? = null
    var validityDuration: ApiValidityDuration? = null
    var earliest: OffsetDateTime? = null
    var latest: OffsetDateTime? = null
    var reavailableAt: OffsetDateTime? = null
    var validities: List<ApiValidity>? = null
    var productId: String? = null
    // Each hex constant below is -1 with one bit cleared: 0xfffffffe clears bit 0 for
    // validityType, up to 0xffffffbf, which clears bit 6 for productId.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          validityType = validityTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          validityDuration = validityDurationAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          earliest = offsetDateTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          latest = offsetDateTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          reavailableAt = offsetDateTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // validities is the only key whose JSON null fails the read. A missing key instead
          // leaves its bit set, so the constructor's empty-list default applies.
          validities = validitiesAdapter.fromJson(reader)
              ?: throw
              Util.unexpectedNull("validities", "validities", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          productId = productIdAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 is -128, the mask once all seven low bits are cleared. An object holding only
    // productId leaves mask0 at 0xffffffbf and uses the reflective path, where the other six
    // parameters get their declared defaults: null, or the empty list for validities.
    if (mask0 == 0xffffff80.toInt()) {
      // The !! in this call cannot fail: reaching this branch means the validities key was read,
      // and its branch already threw on null.
      return ApiValidityConfigurator(
          validityType = validityType,
          validityDuration = validityDuration,
          earliest = earliest,
          latest = latest,
          reavailableAt = reavailableAt,
          validities = validities!!,
          productId = productId
      )
    } else {
      val localConstructor = constructorCache
      // Uses the cached constructor when set. Otherwise it looks up the one taking the seven
      // property types plus the Int mask and the marker, and stores it through also before use.
      val _constructor: Constructor<ApiValidityConfigurator> =
          localConstructor ?:
          ApiValidityConfigurator::class.java.getDeclaredConstructor(ValidityType::class.java,
          ApiValidityDuration::class.java, OffsetDateTime::class.java, OffsetDateTime::class.java,
          OffsetDateTime::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorCache = it }
      // mask0 tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the marker slot.
      return _constructor.newInstance(validityType, validityDuration, earliest, latest, reavailableAt,
          validities, productId, mask0, null)
    }
  }

  /**
   * Writes keys in the same order as options. productId is written with whatever value it holds at
   * call time, since it is a var that may change after reading.
   */
  override fun toJson(writer: JsonWriter, value_: ApiValidityConfigurator?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("validityType")
    validityTypeAdapter.toJson(writer, value_.validityType)
    writer.name("validityDuration")
    validityDurationAdapter.toJson(writer, value_.validityDuration)
    writer.name("earliest")
    offsetDateTimeAdapter.toJson(writer, value_.earliest)
    writer.name("latest")
    offsetDateTimeAdapter.toJson(writer, value_.latest)
    writer.name("reavailableAt")
    offsetDateTimeAdapter.toJson(writer, value_.reavailableAt)
    writer.name("validities")
    validitiesAdapter.toJson(writer, value_.validities)
    writer.name("productId")
    productIdAdapter.toJson(writer, value_.productId)
    writer.endObject()
  }
}
