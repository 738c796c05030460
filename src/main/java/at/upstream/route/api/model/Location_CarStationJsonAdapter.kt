/*
 * Reads and writes Location.CarStation as a JSON object through Moshi. The parser collects each
 * known key into a local variable, rejects explicit nulls for non-null properties, and tracks with
 * a bitmask whether distance and displayType were supplied. If both were supplied, the primary
 * constructor builds the result. Otherwise a cached reflective defaults constructor fills the
 * missing ones. Here municipality is required, alongside id, position, name and provider, and
 * shares the common String adapter. The writer emits the properties in constructor order under the
 * same key names.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Location_CarStationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Location.CarStation>() {
  /**
   * The position of each name is the index selectName returns, and the numbered when branches rely
   * on this exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "position", "name",
      "provider", "municipality", "detailPreview", "distance", "displayType")

  /**
   * Shared by id, name, provider and municipality, all of which are non-null here, so each use is
   * followed by a null check.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
      emptySet(), "position")

  private val detailPreviewAdapter: JsonAdapter<DetailBlock?> = moshi.adapter(DetailBlock::class.java,
      emptySet(), "detailPreview")

  /**
   * Boxed Integer so the adapter can hand back null; distance is the one nullable value that is
   * also defaulted.
   */
  private val distanceAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "distance")

  private val displayTypeAdapter: JsonAdapter<MapMarkerStyle> = moshi.adapter(MapMarkerStyle::class.java,
      emptySet(), "displayType")

  /**
   * Null until a read first needs the defaults constructor; volatile so the looked-up constructor
   * becomes visible across threads without locking.
   */
  @Volatile
  private var constructorCache: Constructor<Location.CarStation>? = null

  /**
   * 41 equals the length of the built string: 21 for the prefix, 19 for Location.CarStation and 1
   * for the parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("Location.CarStation").append(')') }

  public override fun fromJson(reader: JsonReader): Location.CarStation? {
    var id: String? = null
    var position: Position? = null
    var name: String? = null
    var provider: String? = null
    var municipality: String? = null
    var detailPreview: DetailBlock? = null
    var distance: Int? = null
    var displayType: MapMarkerStyle? = null
    // Starts as all ones; bit 6 (0x40) marks distance and bit 7 (0x80) marks displayType, the
    // seventh and eighth constructor parameters.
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
        // municipality throws on an explicit null here and also fails later if absent, because
        // this type declares it non-null.
        4 -> {
            municipality = stringAdapter.fromJson(reader)
            if (municipality == null) {
                throw Util.unexpectedNull("municipality", "municipality", reader)
            }
        }
        5 -> detailPreview = detailPreviewAdapter.fromJson(reader)
        6 -> {
            distance = distanceAdapter.fromJson(reader)
            // Cleared unconditionally after the read, so distance: null in the JSON is kept as
            // null instead of being replaced by the default.
            mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
            displayType = displayTypeAdapter.fromJson(reader)
            if (displayType == null) {
                throw Util.unexpectedNull("displayType", "displayType", reader)
            }
            // Cleared after the null check, so a cleared bit 7 always comes with a non-null
            // displayType.
            mask0 = mask0 and 0x00000080.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff3f is -1 with bits 6 and 7 cleared. A document with both keys gives this value and
    // takes the direct call. With distance absent the mask is 0xffffffbf, and the reflective path
    // fills distance from its default.
    if (mask0 == 0xffffff3f.toInt()) {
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
      if (municipality == null) {
        throw Util.missingProperty("municipality", "municipality", reader)
      }
      // The cast on displayType holds because this branch is reached only when bit 7 was cleared,
      // which requires a non-null value.
      return Location.CarStation(
          id = id,
          position = position,
          name = name,
          provider = provider,
          municipality = municipality,
          detailPreview = detailPreview,
          distance = distance,
          displayType = displayType as MapMarkerStyle
      )
    }
    // Looks up the constructor taking the eight properties, an int mask and a
    // DefaultConstructorMarker, then stores it for later reads.
    @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorCache
        ?: Location.CarStation::class.java.getDeclaredConstructor(String::class.java,
            Position::class.java, String::class.java, String::class.java, String::class.java,
            DetailBlock::class.java, Int::class.javaObjectType, MapMarkerStyle::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorCache = it }
    // Missing required fields are reported in declaration order. The unread defaulted values go in
    // as null alongside mask0, and the final null fills the marker argument.
    val result = localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          position ?: throw Util.missingProperty("position", "position", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          provider ?: throw Util.missingProperty("provider", "provider", reader),
          municipality ?: throw Util.missingProperty("municipality", "municipality", reader),
          detailPreview,
          distance,
          displayType,
          mask0,
          null
        )
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Location.CarStation?) {
    // Writing a null station is an error; wrap the adapter with nullSafe() to emit JSON null
    // instead.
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
    stringAdapter.toJson(writer, value_.municipality)
    writer.name("detailPreview")
    detailPreviewAdapter.toJson(writer, value_.detailPreview)
    writer.name("distance")
    distanceAdapter.toJson(writer, value_.distance)
    writer.name("displayType")
    displayTypeAdapter.toJson(writer, value_.displayType)
    writer.endObject()
  }
}
