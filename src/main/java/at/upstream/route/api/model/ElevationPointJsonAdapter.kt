/*
 * Converts ElevationPoint to and from a JSON object with the keys position and elevation, each
 * decoded by an adapter taken from Moshi. Neither constructor parameter has a default, so fromJson
 * needs no mask and always calls the constructor directly once the object ends. toJson writes both
 * keys in a fixed order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ElevationPointJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ElevationPoint>() {
    private val options: JsonReader.Options = JsonReader.Options.of("position", "elevation")

    private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java,
        emptySet(), "position")

    private val elevationAdapter: JsonAdapter<Elevation?> = moshi.adapter(Elevation::class.java,
        emptySet(), "elevation")

    override fun fromJson(reader: JsonReader): ElevationPoint {
        var position: Position? = null
        var elevation: Elevation? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null for position is rejected at once. An absent key is caught only
                // after the loop, by missingProperty.
                0 -> {
                    position = positionAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("position", "position", reader)
                }
                1 -> {
                    // No null check: both an explicit JSON null and a missing key leave elevation
                    // null.
                    elevation = elevationAdapter.fromJson(reader)
                }
                else -> {
                }
            }
        }
        reader.endObject()
        return ElevationPoint(
            position = position ?: throw Util.missingProperty("position", "position", reader),
            elevation = elevation
        )
    }

    override fun toJson(writer: JsonWriter, value_: ElevationPoint?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("position")
        positionAdapter.toJson(writer, value_.position)
        writer.name("elevation")
        elevationAdapter.toJson(writer, value_.elevation)
        writer.endObject()
    }

    /**
     * Capacity 36 = 21 + 14 characters for ElevationPoint + 1.
     */
    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("ElevationPoint").append(')') }
}
