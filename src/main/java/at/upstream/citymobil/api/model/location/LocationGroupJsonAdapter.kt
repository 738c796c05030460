/*
 * Converts LocationGroup objects to and from JSON objects with Moshi, handing each property to an
 * adapter taken from the Moshi instance at construction. fromJson matches keys against a fixed
 * name list and records in a bit mask which keys were present. It then builds the object through
 * the primary constructor when every key appeared, or otherwise through a reflectively found
 * constructor that applies the declared defaults. The children list is decoded through an adapter
 * for List<LocationGroup>, so nested groups are read by whatever adapter the Moshi instance
 * supplies for LocationGroup. toJson writes all six properties in a fixed order.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.LocationGroupType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationGroupJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LocationGroup>() {
    public override fun toString(): String = "GeneratedJsonAdapter(LocationGroup)"

    /**
     * Filled on the first lookup that an incomplete object needs, then reused. Volatile makes a
     * constructor stored by one thread visible to the others; a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LocationGroup>? = null

    /**
     * selectName returns the index of a key in this list, or -1 for any other key, so the order
     * here must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "title",
        "locationGroupType", "children", "partner"
    )

    /**
     * The boxed Long type gives an adapter that can yield null; the last argument names the
     * property in error messages.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(), "id"
    )

    /**
     * Shared by name, title and partner, although only the first of them is named here.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(), "name"
    )

    private val nullableLocationGroupTypeAdapter: JsonAdapter<LocationGroupType?> =
        moshi.adapter(
            LocationGroupType::class.java, emptySet(),
            "locationGroupType"
        )

    private val nullableListOfLocationGroupAdapter:
        JsonAdapter<List<LocationGroup>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, LocationGroup::class.java),
        emptySet(), "children"
    )

    public override fun fromJson(reader: JsonReader): LocationGroup {
        var id: Long? = null
        var name: String? = null
        var title: String? = null
        var locationGroupType: LocationGroupType? = null
        var children: List<LocationGroup>? = null
        var partner: String? = null
        // Starts with every bit set, and each key read clears its own bit, so a bit still set
        // marks a property absent from the JSON. A key present with a JSON null still clears its
        // bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    locationGroupType = nullableLocationGroupTypeAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    children = nullableListOfLocationGroupAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    partner = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader positioned on the
                    // next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, which is reached only when all six keys
        // appeared, so every argument comes from the JSON.
        if (mask0 == -64) {
            return LocationGroup(
                id = id,
                name = name,
                title = title,
                locationGroupType = locationGroupType,
                children = children,
                partner = partner
            )
        }

        // Some key was missing, so the constructor with an extra Int mask and marker parameter is
        // used, and Kotlin fills each parameter whose bit is still set with its declared default.
        // For JSON holding only id and name, mask0 is -1 with bits 0 and 1 cleared, which is -4,
        // so title through partner take their defaults, all null here.
        val localConstructor = constructorRef
                ?: LocationGroup::class.java.getDeclaredConstructor(
                    java.lang.Long::class.java, String::class.java,
                    String::class.java, LocationGroupType::class.java,
                    List::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    .also { constructorRef = it }
        // The trailing null fills the marker parameter; the values passed for defaulted parameters
        // are replaced.
        return localConstructor.newInstance(
            id, name, title, locationGroupType, children,
            partner, mask0, null
        )
    }

    /**
     * Each property is written even when it is null, and whether a null shows up in the output
     * depends on the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: LocationGroup?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("locationGroupType")
        nullableLocationGroupTypeAdapter.toJson(writer, value_.locationGroupType)
        writer.name("children")
        nullableListOfLocationGroupAdapter.toJson(writer, value_.children)
        writer.name("partner")
        nullableStringAdapter.toJson(writer, value_.partner)
        writer.endObject()
    }
}
