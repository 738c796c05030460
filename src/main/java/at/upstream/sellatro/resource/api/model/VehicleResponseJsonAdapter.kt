/*
 * Moshi adapter that reads and writes VehicleResponse as a JSON object holding one required
 * vehicles array, decoded as a Set<Vehicle>.
 */
package at.upstream.sellatro.resource.api.model


import at.upstream.route.api.model.Vehicle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class VehicleResponseJsonAdapter(moshi: Moshi) : JsonAdapter<VehicleResponse?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("vehicles")
    /**
     * Types.newParameterizedType builds Set<Vehicle> because a class literal cannot carry the
     * element type. Decoding into a Set means entries equal under Vehicle.equals collapse into
     * one.
     */
    private val vehiclesAdapter: JsonAdapter<Set<Vehicle>> =
        moshi.adapter(Types.newParameterizedType(Set::class.java, Vehicle::class.java), emptySet(), "vehicles")

    override fun fromJson(reader: JsonReader): VehicleResponse? {
        reader.beginObject()
        var vehicles: Set<Vehicle>? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null for vehicles throws unexpectedNull at once. An absent key is
                // only detected after endObject, by missingProperty.
                0 -> vehicles = this.vehiclesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "vehicles",
                    "vehicles",
                    reader
                )
            }
        }
        reader.endObject()
        return VehicleResponse(
            vehicles = vehicles ?: throw Util.missingProperty("vehicles", "vehicles", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VehicleResponse?) {
        // Writing a null response is refused; wrapping this adapter with nullSafe() makes Moshi
        // write JSON null instead.
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("vehicles")
        this.vehiclesAdapter.toJson(writer, value_.vehicles)
        writer.endObject()
    }

    /**
     * 37 = 21 for the prefix + 15 for VehicleResponse + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("VehicleResponse").append(')')
    }
}
