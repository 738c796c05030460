/*
 * Converts Location.SimpleLocation to and from a JSON object with Moshi. fromJson reads five known
 * keys, rejects JSON null for id, position, provider and displayType, and clears mask bits for
 * provider and displayType. If both were present it calls the constructor directly; otherwise it
 * reflectively calls the Kotlin defaults constructor, which is cached after the first lookup. That
 * constructor also takes a Boolean that has no JSON key, so that parameter always gets its
 * default. toJson writes the five properties in key order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Location_SimpleLocationJsonAdapter(moshi: Moshi) :
        JsonAdapter<Location.SimpleLocation>() {
    /**
     * Key indices differ from constructor positions here: displayType is key 4 but parameter 5,
     * because the constructor has a Boolean at position 4 with no key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "position", "provider",
        "name", "displayType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
        emptySet(), "position")

    /**
     * Nullable adapter, so an absent name and a JSON null name both reach the constructor as null.
     */
    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val displayTypeAdapter: JsonAdapter<MapMarkerStyle> =
        moshi.adapter(MapMarkerStyle::class.java, emptySet(), "displayType")

    @Volatile
    private var cachedConstructor: Constructor<Location.SimpleLocation>? = null

    /**
     * 45 is 21 for the prefix, plus 23 for "Location.SimpleLocation", plus 1.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("Location.SimpleLocation").append(')')
    }

    override fun fromJson(reader: JsonReader): Location.SimpleLocation {
        var id: String? = null
        var position: Position? = null
        var provider: String? = null
        var name: String? = null
        var displayType: MapMarkerStyle? = null

        // Only bit 2 (provider) and bit 5 (displayType) are cleared; bit 4, for the Boolean, stays
        // set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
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
                    provider = stringAdapter.fromJson(reader)
                    if (provider == null) {
                        throw Util.unexpectedNull("provider", "provider", reader)
                    }

                    // The bit is cleared only after the null check, so provider!! below always has
                    // a value.
                    mask0 = mask0 and 0x04.inv()
                }
                3 -> {
                    name = nameAdapter.fromJson(reader)
                }
                4 -> {
                    displayType = displayTypeAdapter.fromJson(reader)
                    if (displayType == null) {
                        throw Util.unexpectedNull("displayType", "displayType", reader)
                    }

                    // This is bit 5, not 4, because mask bits follow constructor positions, not
                    // key indices.
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffffdb is -1 with 0x04 | 0x20 = 0x24 cleared; a missing provider gives 0xffffffdf,
        // so bit 2 stays set and the defaults constructor supplies provider.
        return if (mask0 == 0xffffffdb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            Location.SimpleLocation(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                position = position ?: throw Util.missingProperty("position", "position", reader),
                provider = provider!!,
                name = name,
                displayType = displayType!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Location.SimpleLocation> = this.cachedConstructor
                ?: Location.SimpleLocation::class.java.getDeclaredConstructor(String::class.java,
                    Position::class.java, String::class.java, String::class.java, Boolean::class.java,
                    MapMarkerStyle::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    cachedConstructor = it
                }
            // provider can be null here only when bit 2 is set, in which case the default replaces
            // it; the false given for the Boolean is likewise replaced, because bit 4 is never
            // cleared.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                position ?: throw Util.missingProperty("position", "position", reader),
                provider,
                name,
                false,
                displayType,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Location.SimpleLocation?) {
        // A null value is refused here, and callers wrap the adapter with nullSafe() to allow one.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The Boolean constructor property is neither written here nor read in fromJson, so only
        // its default ever comes back from JSON.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("position")
        positionAdapter.toJson(writer, value_.position)
        writer.name("provider")
        stringAdapter.toJson(writer, value_.provider)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("displayType")
        displayTypeAdapter.toJson(writer, value_.displayType)
        writer.endObject()
    }
}
