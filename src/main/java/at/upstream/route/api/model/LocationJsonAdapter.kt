/*
 * Converts Location to and from JSON with Moshi, in the shape of a generated adapter. fromJson
 * reads the five known keys, skips any others, records which ones appeared in a bit mask, and
 * builds the object through the synthetic defaults constructor, so absent properties take their
 * Kotlin defaults. toJson writes all five keys in a fixed order. Each value goes through an
 * adapter taken from the Moshi instance at construction.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.OffsetDateTime

class LocationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Location>() {

    /**
     * The position of each name here is the case number that selectName returns in fromJson, so
     * the order must match the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "label",
        "additionalInformation", "location", "departureTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "label")

    /**
     * Location contains a Location, so nested location objects recurse through this adapter.
     */
    private val nullableLocationAdapter: JsonAdapter<Location?> =
        moshi.adapter(Location::class.java, emptySet(), "location")

    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
        moshi.adapter(OffsetDateTime::class.java, emptySet(), "departureTime")

    @Volatile
    private var constructorRef: Constructor<Location>? = null

    override fun toString(): String {
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("Location").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): Location {
        var id: String? = null
        var label: String? = null
        var additionalInformation: String? = null
        var location: Location? = null
        var departureTime: OffsetDateTime? = null
        // A cleared bit marks a property read from JSON; set bits take the constructor's default
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // The value -1 marks an unknown key; both its name and its value are skipped so the
            // reader stays aligned on the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for id or departureTime throws here, while a missing
                    // key is left to the constructor's default.
                    id = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    label = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    additionalInformation = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    location = nullableLocationAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    departureTime = offsetDateTimeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("departureTime", "departureTime", reader)
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // The synthetic constructor takes the mask and a marker and applies defaults wherever a
        // bit is still set. For example, JSON with only id and departureTime clears bits 0 and 4,
        // giving mask -18 (0xffffffee), so label, additionalInformation and location get their
        // defaults.
        val localConstructor: Constructor<Location> = this.constructorRef ?:
        Location::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Location::class.java, OffsetDateTime::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, and properties missing from the JSON are
        // passed as null but ignored because their mask bit is set.
        return localConstructor.newInstance(id, label, additionalInformation, location,
            departureTime, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: Location?) {
        if (value_ == null) {
            // A top-level null is rejected, and writing null needs the nullSafe() wrapper.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null nullable fields still go through their adapters, so whether their keys appear
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("label")
        nullableStringAdapter.toJson(writer, value_.label)
        writer.name("additionalInformation")
        nullableStringAdapter.toJson(writer, value_.additionalInformation)
        writer.name("location")
        nullableLocationAdapter.toJson(writer, value_.location)
        writer.name("departureTime")
        offsetDateTimeAdapter.toJson(writer, value_.departureTime)
        writer.endObject()
    }
}
