/*
 * Moshi adapter that reads and writes TrafficInformationResponse as a JSON object with one
 * required trafficInformation key. The nested value is delegated to the adapter Moshi supplies for
 * TrafficInformation.
 */
package at.upstream.sellatro.resource.api.model


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrafficInformationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TrafficInformationResponse?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("trafficInformation")
    private val trafficInformationAdapter: JsonAdapter<TrafficInformation> =
        moshi.adapter(TrafficInformation::class.java, emptySet(), "trafficInformation")

    override fun fromJson(reader: JsonReader): TrafficInformationResponse? {
        reader.beginObject()
        var trafficInformation: TrafficInformation? = null
        while (reader.hasNext()) {
            // selectName returns 0 for trafficInformation and -1 for any other key. For an unknown
            // key both its name and value are skipped, so extra fields are tolerated. A repeated
            // key overwrites the earlier value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> trafficInformation = this.trafficInformationAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("trafficInformation", "trafficInformation", reader)
            }
        }
        reader.endObject()
        // A key present with a null value has already failed above with unexpectedNull. A key that
        // never appeared leaves the variable null and fails here with missingProperty.
        return TrafficInformationResponse(
            trafficInformation = trafficInformation ?: throw Util.missingProperty(
                "trafficInformation",
                "trafficInformation",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: TrafficInformationResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("trafficInformation")
        this.trafficInformationAdapter.toJson(writer, value_.trafficInformation)
        writer.endObject()
    }

    /**
     * The capacity of 48 matches the result: 21 characters of prefix, 26 for the type name and 1
     * for the parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("TrafficInformationResponse").append(')')
    }
}
