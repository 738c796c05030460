/*
 * Converts Location.BicycleStation values to and from JSON objects with Moshi, and hands each
 * property to a nested adapter taken from the Moshi instance at construction. Reading matches keys
 * against a fixed options table and keeps the last value seen for each key in a local variable. It
 * also records in a bitmask whether displayType, the only property this adapter treats as
 * defaulted, was read. Once the object is closed, it either calls the primary constructor directly
 * or uses a defaults constructor found once by reflection and cached. Writing emits all eight
 * properties in a fixed order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Location_BicycleStationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Location.BicycleStation>() {
  /**
   * selectName returns a key's index in this list, so the order must stay in step with the
   * numbered branches in fromJson; unlisted keys give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "position", "name",
      "provider", "vehicleTypesAvailable", "municipality", "detailPreview", "displayType")

  /**
   * One String adapter serves id, name, provider and municipality; each read branch does its own
   * null check because a JSON null comes back as null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
      emptySet(), "position")

  private val vehicleTypesAvailableAdapter: JsonAdapter<List<VehicleTypeAvailable>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VehicleTypeAvailable::class.java),
      emptySet(), "vehicleTypesAvailable")

  private val detailPreviewAdapter: JsonAdapter<DetailBlock?> = moshi.adapter(DetailBlock::class.java,
      emptySet(), "detailPreview")

  private val displayTypeAdapter: JsonAdapter<MapMarkerStyle> = moshi.adapter(MapMarkerStyle::class.java,
      emptySet(), "displayType")

  /**
   * Filled on the first read that lacks displayType; volatile so other threads see the stored
   * value, and racing threads each look up the same constructor.
   */
  @Volatile
  private var constructorCache: Constructor<Location.BicycleStation>? = null

  /**
   * Capacity 45 is the exact result length: 21 for the prefix, 23 for Location.BicycleStation and
   * 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("Location.BicycleStation").append(')') }

  public override fun fromJson(reader: JsonReader): Location.BicycleStation? {
    var id: String? = null
    var position: Position? = null
    var name: String? = null
    var provider: String? = null
    var vehicleTypesAvailable: List<VehicleTypeAvailable>? = null
    var municipality: String? = null
    var detailPreview: DetailBlock? = null
    var displayType: MapMarkerStyle? = null
    // All bits start set; bit 7 (0x80) stands for the eighth constructor parameter, displayType,
    // and a bit still set at the end asks for that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            id = stringAdapter.fromJson(reader)
            // A present key holding JSON null fails at once, while an absent key is only reported
            // after the object is closed.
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
        // Not null-checked and not tracked in the mask, so an absent key and an explicit null both
        // leave vehicleTypesAvailable null.
        4 -> vehicleTypesAvailable = vehicleTypesAvailableAdapter.fromJson(reader)
        5 -> {
            municipality = stringAdapter.fromJson(reader)
            if (municipality == null) {
                throw Util.unexpectedNull("municipality", "municipality", reader)
            }
        }
        6 -> detailPreview = detailPreviewAdapter.fromJson(reader)
        7 -> {
            displayType = displayTypeAdapter.fromJson(reader)
            if (displayType == null) {
                throw Util.unexpectedNull("displayType", "displayType", reader)
            }
            // The bit is cleared only after the non-null check, so a cleared bit means displayType
            // holds a value.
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
    // 0xffffff7f is -1 with only bit 7 cleared; a document with displayType reaches the direct
    // call, while one without it leaves mask0 at -1 and goes to the reflective path.
    if (mask0 == 0xffffff7f.toInt()) {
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
      return Location.BicycleStation(
        id = id,
        position = position,
        name = name,
        provider = provider,
        vehicleTypesAvailable = vehicleTypesAvailable,
        municipality = municipality,
        detailPreview = detailPreview,
        displayType = displayType as MapMarkerStyle
      )
    }
    // Looks up the defaults constructor, which takes the eight properties, then an int mask and a
    // DefaultConstructorMarker, so reflection runs once per adapter.
    @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorCache
        ?: Location.BicycleStation::class.java.getDeclaredConstructor(String::class.java,
            Position::class.java, String::class.java, String::class.java, List::class.java,
            String::class.java, DetailBlock::class.java, MapMarkerStyle::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
    // displayType is passed as null and replaced by its default because bit 7 is still set; the
    // trailing null fills the marker parameter.
    val result = localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          position ?: throw Util.missingProperty("position", "position", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          provider ?: throw Util.missingProperty("provider", "provider", reader),
          vehicleTypesAvailable,
          municipality ?: throw Util.missingProperty("municipality", "municipality", reader),
          detailPreview,
          displayType,
          mask0,
          null
        )
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: Location.BicycleStation?) {
    // A null value is rejected instead of being written as JSON null, which is why the message
    // points to nullSafe().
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
    writer.name("vehicleTypesAvailable")
    vehicleTypesAvailableAdapter.toJson(writer, value_.vehicleTypesAvailable)
    writer.name("municipality")
    stringAdapter.toJson(writer, value_.municipality)
    writer.name("detailPreview")
    detailPreviewAdapter.toJson(writer, value_.detailPreview)
    writer.name("displayType")
    displayTypeAdapter.toJson(writer, value_.displayType)
    writer.endObject()
  }
}
