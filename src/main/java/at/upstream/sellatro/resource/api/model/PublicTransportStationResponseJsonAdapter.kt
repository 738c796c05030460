/*
 * Converts PublicTransportStationResponse to and from a JSON object with one required "station"
 * key. The key's value goes through Moshi's adapter for Location.PublicTransportStation. fromJson
 * scans the keys, skips unknown ones, and constructs the response only after the object closes.
 * toJson writes the same single key back.
 */
package at.upstream.sellatro.resource.api.model

import at.upstream.route.api.model.Location
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PublicTransportStationResponseJsonAdapter(
	moshi: Moshi
) : JsonAdapter<PublicTransportStationResponse>() {
	private val options: JsonReader.Options = JsonReader.Options.of("station")

	/**
	 * The adapter targets the nested PublicTransportStation type, so the value is decoded directly
	 * as that type rather than as a general Location.
	 */
	private val publicTransportStationAdapter: JsonAdapter<Location.PublicTransportStation> =
			moshi.adapter(Location.PublicTransportStation::class.java, emptySet(), "station")

	override fun fromJson(reader: JsonReader): PublicTransportStationResponse {
		var station: Location.PublicTransportStation? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// An explicit JSON null for "station" fails immediately here, before the rest
					// of the object is read.
					station = publicTransportStationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
							"station", "station", reader)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// If "station" never appeared, missingProperty throws here, reporting the reader's path,
		// once the whole object has been consumed.
		return PublicTransportStationResponse(
			station = station ?: throw Util.missingProperty("station", "station", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: PublicTransportStationResponse?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("station")
		publicTransportStationAdapter.toJson(writer, value_.station)
		writer.endObject()
	}

	override fun toString(): String = buildString(52) {
			append("GeneratedJsonAdapter(").append("PublicTransportStationResponse").append(')') } }
