/*
 * Reads and writes LocationResponse through Moshi. The single "locations" key is decoded as a Set
 * by an adapter built from the Moshi instance. Unknown keys are skipped. The response is built
 * only after endObject, and building fails if the key was missing or null.
 */
package at.upstream.sellatro.resource.api.model

import at.upstream.route.api.model.Location
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocationResponseJsonAdapter(
	moshi: Moshi
) : JsonAdapter<LocationResponse>() {
	private val options: JsonReader.Options = JsonReader.Options.of("locations")

	/**
	 * Types.newParameterizedType keeps the element type available at runtime, so Moshi can choose
	 * the Location adapter for each element.
	 */
	private val setOfLocationAdapter: JsonAdapter<Set<Location>> =
			moshi.adapter(Types.newParameterizedType(Set::class.java, Location::class.java),
			emptySet(), "locations")

	override fun fromJson(reader: JsonReader): LocationResponse {
		var locations: Set<Location>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					// Because the result is a Set, equal locations in the array collapse into one
					// entry.
					locations = setOfLocationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locations",
							"locations", reader)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return LocationResponse(
			locations = locations ?: throw Util.missingProperty("locations", "locations", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: LocationResponse?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("locations")
		setOfLocationAdapter.toJson(writer, value_.locations)
		writer.endObject()
	}

	override fun toString(): String = buildString(38) {
			append("GeneratedJsonAdapter(").append("LocationResponse").append(')') } }
