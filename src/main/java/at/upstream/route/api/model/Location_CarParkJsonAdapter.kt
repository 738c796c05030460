/*
 * Converts Location.CarPark values to and from JSON objects with Moshi. It reads keys into local
 * variables through the options table and writes the properties back under the same names. Two
 * properties, distance and displayType, are tracked in a bitmask as defaulted. When both were
 * read, fromJson calls the primary constructor directly. Otherwise it calls the reflective
 * defaults constructor, which is cached in constructorCache after its first lookup. The required
 * strings id, name and provider and the position fail on JSON null and on absence. municipality,
 * distance and detailPreview accept null.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Location_CarParkJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Location.CarPark>() {
  /**
   * Index order here decides which fromJson branch handles each key, so inserting or reordering
   * names means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "position", "name",
      "provider", "municipality", "distance", "displayType", "detailPreview")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
      emptySet(), "position")

  /**
   * A separate nullable adapter for municipality, which unlike the other strings is neither
   * null-checked nor required.
   */
  private val municipalityAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "municipality")

  /**
   * javaObjectType asks for a boxed Integer adapter so that a JSON null can be stored as a null
   * distance.
   */
  private val distanceAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "distance")

  private val displayTypeAdapter: JsonAdapter<MapMarkerStyle> = moshi.adapter(MapMarkerStyle::class.java,
      emptySet(), "displayType")

  private val detailPreviewAdapter: JsonAdapter<DetailBlock?> = moshi.adapter(DetailBlock::class.java,
      emptySet(), "detailPreview")

  @Volatile
  private var constructorCache: Constructor<Location.CarPark>? = null

  /**
   * 38 is the exact length of the result: 21 prefix characters, 16 for Location.CarPark and 1
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("Location.CarPark").append(')') }

  public override fun fromJson(reader: JsonReader): Location.CarPark? {
    var id: String? = null
    var position: Position? = null
    var name: String? = null
    var provider: String? = null
    var municipality: String? = null
    var distance: Int? = null
    var displayType: MapMarkerStyle? = null
    var detailPreview: DetailBlock? = null
    // Bit 5 (0x20) tracks distance and bit 6 (0x40) tracks displayType, matching their constructor
    // positions; a bit left set means that argument takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            id = stringAdapter.fromJson(reader)
            if (id == null) {
                throw Util.unexpectedNull("id", "id", reader)
            }
        }
        1 -> {
            position = positionAdapter.fromJson(reader)
            if (position == null) {
                throw Util.unexpectedNull("position", "position", reader)
            }
        }
        2 -> {
            name = stringAdapter.fromJson(reader)
            if (name == null) {
                throw Util.unexpectedNull("name", "name", reader)
            }
        }
        3 -> {
            provider = stringAdapter.fromJson(reader)
            if (provider == null) {
                throw Util.unexpectedNull("provider", "provider", reader)
            }
        }
        4 -> municipality = municipalityAdapter.fromJson(reader)
        5 -> {
            distance = distanceAdapter.fromJson(reader)
            // The bit is cleared even when the value is JSON null, so an explicit null overrides
            // the default while an absent key keeps it.
            mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
            displayType = displayTypeAdapter.fromJson(reader)
            if (displayType == null) {
                throw Util.unexpectedNull("displayType", "displayType", reader)
            }
            // Cleared only after the non-null check, which is what allows the later cast to
            // MapMarkerStyle.
            mask0 = mask0 and 0x00000040.inv()
        }
        7 -> detailPreview = detailPreviewAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both name and value keeps the reader positioned at the next key whatever
          // shape the unknown value has.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff9f is -1 with bits 5 and 6 cleared; for example, a document with displayType but no
    // distance gives 0xffffffbf, fails this test and is built through the defaults constructor.
    if (mask0 == 0xffffff9f.toInt()) {
      if (id == null) {
        throw Util.missingProperty("id", "id", reader)
      }
      if (position == null) {
        throw Util.missingProperty("position", "position", reader)
      }
      if (name == null) {
        throw Util.missingProperty("name", "name", reader)
      }
      if (provider == null) {
        throw Util.missingProperty("provider", "provider", reader)
      }
      return Location.CarPark(
          id = id,
          position = position,
          name = name,
          provider = provider,
          municipality = municipality,
          distance = distance,
          displayType = displayType as MapMarkerStyle,
          detailPreview = detailPreview
      )
    }
    // The parameter list must match the defaults constructor exactly: the eight properties in
    // declaration order, the int mask and the marker type.
    @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorCache
        ?: Location.CarPark::class.java.getDeclaredConstructor(String::class.java, Position::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
            MapMarkerStyle::class.java, DetailBlock::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
    // Required values are checked here as well, because this path is reached whenever a defaulted
    // key was missing, not only when all keys were present.
    val result = localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          position ?: throw Util.missingProperty("position", "position", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          provider ?: throw Util.missingProperty("provider", "provider", reader),
          municipality,
          distance,
          displayType,
          detailPreview,
          mask0,
          null
        )
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Location.CarPark?) {
    // Nullable input is refused rather than written as JSON null, so callers wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("position")
    positionAdapter.toJson(writer, value_.position)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("provider")
    stringAdapter.toJson(writer, value_.provider)
    writer.name("municipality")
    municipalityAdapter.toJson(writer, value_.municipality)
    writer.name("distance")
    distanceAdapter.toJson(writer, value_.distance)
    writer.name("displayType")
    displayTypeAdapter.toJson(writer, value_.displayType)
    writer.name("detailPreview")
    detailPreviewAdapter.toJson(writer, value_.detailPreview)
    writer.endObject()
  }
}
