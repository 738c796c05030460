/*
 * Reads and writes SearchItemModel as a JSON object through one Moshi adapter per property, each
 * fetched once at construction. fromJson matches keys by their position in options, skips unknown
 * keys, and records in mask0 which defaulted properties were present. When all of them were
 * present it calls the constructor directly. Otherwise it looks up the defaults constructor by
 * reflection once and keeps it in constructorRef.
 */
package at.upstream.citymobil.feature.search.result

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.feature.search.result.Source as SearchItemSource
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SearchItemModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchItemModel>() {
  /**
   * selectName returns the index of a key in this list, from 0 for "id" to 5 for "lines", or -1
   * for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "source",
      "location", "iconId", "lines")

  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val sourceAdapter: JsonAdapter<SearchItemSource> =
      moshi.adapter(SearchItemSource::class.java, emptySet(), "source")

  private val locationAdapter: JsonAdapter<Feature?> = moshi.adapter(Feature::class.java,
      emptySet(), "location")

  private val iconIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "iconId")

  private val linesAdapter: JsonAdapter<List<Line>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Line::class.java), emptySet(),
      "lines")

  @Volatile
  private var constructorRef: Constructor<SearchItemModel>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SearchItemModel").append(')') }

  override fun fromJson(reader: JsonReader): SearchItemModel {
    var id: String? = null
    var name: String? = null
    var source: SearchItemSource? = null
    var location: Feature? = null
    var iconId: Int? = null
    var lines: List<Line>? = null
    // Every bit starts set. Reading location, iconId or lines clears bit 3, 4 or 5, which is that
    // parameter's position in the constructor.
    var mask0 = -1
    reader.beginObject()
    // If a key repeats, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // id, source and lines throw on an explicit JSON null, while name, location and iconId
          // accept null.
          id = idAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          name = nameAdapter.fromJson(reader)
        }
        2 -> {
          source = sourceAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("source", "source", reader)
        }
        3 -> {
          location = locationAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          iconId = iconIdAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          lines = linesAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("lines", "lines", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffc7 is -1 with bits 3, 4 and 5 cleared, meaning all three defaulted keys were read.
    // An object holding only id, name and source leaves mask0 at -1 and takes the reflective path.
    if (mask0 == 0xffffffc7.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return SearchItemModel(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name,
          source = source ?: throw Util.missingProperty("source", "source", reader),
          location = location,
          iconId = iconId,
          lines = lines as List<Line>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SearchItemModel> = this.constructorRef ?:
          SearchItemModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          SearchItemSource::class.java, Feature::class.java, Int::class.javaObjectType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The mask tells the defaults constructor which arguments to replace with the data class
      // defaults. With mask0 = -1, location and iconId become null and lines becomes an empty
      // list. A missing id or source still throws before construction.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name,
          source ?: throw Util.missingProperty("source", "source", reader),
          location,
          iconId,
          lines,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SearchItemModel?) {
    if (value_ == null) {
      // A null model is rejected here. Wrapping the adapter with nullSafe() writes a JSON null
      // instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All six names are written in a fixed order on every call. For a null name, location or
    // iconId, Moshi's JsonWriter drops the name along with the null unless serializeNulls is
    // enabled.
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("source")
    sourceAdapter.toJson(writer, value_.source)
    writer.name("location")
    locationAdapter.toJson(writer, value_.location)
    writer.name("iconId")
    iconIdAdapter.toJson(writer, value_.iconId)
    writer.name("lines")
    linesAdapter.toJson(writer, value_.lines)
    writer.endObject()
  }
}
