/*
 * Moshi adapter for FavoriteModel that maps eight JSON names to seven constructor parameters plus
 * the mutable featureId property. Parsing collects the values and records in a bit mask which
 * defaulted parameters were present. It then calls either the constructor directly or the
 * reflective synthetic defaults constructor cached in constructorRef, and finally assigns
 * featureId. toJson writes all eight names in the same fixed order.
 */
package at.upstream.citymobil.feature.favorites.model

import at.upstream.citymobil.api.model.location.Feature
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FavoriteModelJsonAdapter(moshi: Moshi) : JsonAdapter<FavoriteModel>() {
  /**
   * Each position here is the index that selectName returns and that the when branches use.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uuid", "feature", "createdAt",
      "title", "icon", "favorite", "directionsWithLine", "featureId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "uuid")

  private val featureAdapter: JsonAdapter<Feature> = moshi.adapter(Feature::class.java, emptySet(),
      "feature")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "createdAt")

  /**
   * Uses the boxed Int type so that icon can be null; unlike most fields, a JSON null for icon is
   * accepted without throwing.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "icon")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "favorite")

  private val directionsAdapter: JsonAdapter<List<FavoriteDirectionModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      FavoriteDirectionModel::class.java), emptySet(), "directionsWithLine")

  @Volatile
  private var constructorRef: Constructor<FavoriteModel>? = null

  override fun fromJson(reader: JsonReader): FavoriteModel {
    reader.beginObject()
    // Bits start set, and each defaulted parameter clears its own bit when read: 0 for uuid, 2 for
    // createdAt, 4 for icon, 5 for favorite and 6 for directionsWithLine. feature and title have
    // no default and take no bit.
    var mask0 = -1
    var uuid: String? = null
    var feature: Feature? = null
    // createdAt is a primitive, so it starts at 0. If the JSON has no createdAt, its mask bit
    // stays set and the constructor's default replaces this value.
    var createdAt: Long = 0L
    var title: String? = null
    var icon: Int? = null
    var favorite: Boolean? = false
    var directions: List<FavoriteDirectionModel>? = null
    var featureId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> feature = featureAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feature",
            "feature", reader)
        2 -> {
          createdAt = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "createdAt", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        4 -> {
          icon = integerAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          favorite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favorite",
              "favorite", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          directions = directionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("directionsWithLine",
              "directionsWithLine", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        // featureId is not a constructor parameter, so reading it touches no mask bit; it is
        // applied after construction.
        7 -> featureId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("featureId",
            "featureId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff8a is -1 with bits 0, 2, 4, 5 and 6 cleared (0x75). For example, JSON with only
    // uuid, feature, createdAt and title clears bits 0 and 2, giving 0xfffffffa. That takes the
    // reflective path, which supplies defaults for icon, favorite and directionsWithLine.
    val result: FavoriteModel = if (mask0 == 0xffffff8a.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      FavoriteModel(
          uuid = uuid!!,
          feature = feature ?: throw Util.missingProperty("feature", "feature", reader),
          createdAt = createdAt,
          title = title ?: throw Util.missingProperty("title", "title", reader),
          icon = icon,
          favorite = favorite!!,
          directionsWithLine = directions!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<FavoriteModel> = this.constructorRef ?:
          FavoriteModel::class.java.getDeclaredConstructor(String::class.java,
          Feature::class.java, Long::class.javaPrimitiveType, String::class.java, Int::class.javaObjectType,
          Boolean::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // When uuid or directions are absent, null is passed for them, and the synthetic constructor
      // ignores those arguments because their mask bits are set. A missing feature or title still
      // throws here, since neither has a default.
      localConstructor.newInstance(
          uuid,
          feature ?: throw Util.missingProperty("feature", "feature", reader),
          createdAt,
          title ?: throw Util.missingProperty("title", "title", reader),
          icon,
          favorite,
          directions,
          mask0,
          null
      )
    }
    // Keeps the value the object was constructed with when the JSON has no featureId; a JSON null
    // for featureId was already rejected by unexpectedNull.
    result.featureId = featureId ?: result.featureId
    return result
  }

  override fun toJson(writer: JsonWriter, value_: FavoriteModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.name("feature")
    featureAdapter.toJson(writer, value_.feature)
    writer.name("createdAt")
    longAdapter.toJson(writer, value_.createdAt)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("icon")
    integerAdapter.toJson(writer, value_.icon)
    writer.name("favorite")
    booleanAdapter.toJson(writer, value_.favorite)
    writer.name("directionsWithLine")
    directionsAdapter.toJson(writer, value_.directionsWithLine)
    writer.name("featureId")
    stringAdapter.toJson(writer, value_.featureId)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("FavoriteModel").append(')') }
}
