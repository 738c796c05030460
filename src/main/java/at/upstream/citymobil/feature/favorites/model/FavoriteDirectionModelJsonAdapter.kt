/*
 * Moshi adapter for FavoriteDirectionModel that reads and writes its five properties by name.
 * fromJson records in a bit mask which defaulted properties appeared. If all three appeared, it
 * calls the constructor directly. Otherwise it calls the Kotlin synthetic defaults constructor
 * through reflection and caches it in constructorRef, so absent properties take their declared
 * defaults.
 */
package at.upstream.citymobil.feature.favorites.model

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FavoriteDirectionModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<FavoriteDirectionModel>() {
  /**
   * The position of each name here is the index that selectName returns and that the when branches
   * in fromJson match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("line", "direction", "towards",
      "active", "uuid")

  private val lineAdapter: JsonAdapter<Line> = moshi.adapter(Line::class.java, emptySet(), "line")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "direction")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "active")

  private val uuidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uuid")

  /**
   * Volatile so that a constructor looked up on one thread is visible to the others; a race at
   * worst repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<FavoriteDirectionModel>? = null

  override fun fromJson(reader: JsonReader): FavoriteDirectionModel {
    reader.beginObject()
    // Every bit starts set, meaning "use the default". Reading towards clears bit 2, active clears
    // bit 3 and uuid clears bit 4, matching their constructor parameter positions.
    var mask0 = -1
    var line: Line? = null
    var direction: String? = null
    var towards: String? = null
    var active: Boolean? = false
    var uuid: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> line = lineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("line", "line", reader)
        1 -> direction = stringAdapter.fromJson(reader)
        2 -> {
          towards = stringAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null for towards
          // is kept instead of being replaced by the default.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active",
              "active", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          uuid = uuidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe3 is -1 with bits 2, 3 and 4 cleared, meaning all three defaulted properties were
    // read. For example, JSON with only line and direction leaves the mask at -1 and takes the
    // reflective path, where towards, active and uuid get their defaults.
    return if (mask0 == 0xffffffe3.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      FavoriteDirectionModel(
          line = line ?: throw Util.missingProperty("line", "line", reader),
          direction = direction,
          towards = towards,
          active = active!!,
          uuid = uuid!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<FavoriteDirectionModel> = this.constructorRef ?:
          FavoriteDirectionModel::class.java.getDeclaredConstructor(Line::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the synthetic constructor which arguments to ignore in favour of defaults,
      // and the final null fills the marker parameter. A missing line still throws, since line has
      // no default.
      localConstructor.newInstance(
          line ?: throw Util.missingProperty("line", "line", reader),
          direction,
          towards,
          active,
          uuid,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FavoriteDirectionModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("line")
    lineAdapter.toJson(writer, value_.line)
    writer.name("direction")
    stringAdapter.toJson(writer, value_.direction)
    writer.name("towards")
    stringAdapter.toJson(writer, value_.towards)
    writer.name("active")
    booleanAdapter.toJson(writer, value_.active)
    writer.name("uuid")
    uuidAdapter.toJson(writer, value_.uuid)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("FavoriteDirectionModel").append(')') }
}
