/*
 * Converts CellResponse to and from JSON with Moshi. fromJson reads the object key by key into
 * nullable locals and builds the response only after the object closes. toJson writes both fields
 * back in a fixed order. Both fields are required: a JSON null or an absent key throws a
 * JsonDataException naming the field.
 */
package at.upstream.sellatro.resource.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CellResponseJsonAdapter(
	moshi: Moshi
) : JsonAdapter<CellResponse>() {
	/**
	 * The position in this list is the index that selectName returns. "zoom" is 0 and "cells" is
	 * 1, which matches the when branches below.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("zoom", "cells")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
			"zoom")

	private val setOfStringAdapter: JsonAdapter<Set<String>> =
			moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(),
			"cells")

	override fun fromJson(reader: JsonReader): CellResponse {
		var zoom: Int? = null
		var cells: Set<String>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// If a key repeats, each branch overwrites its local, so the last value wins.
			when (reader.selectName(options)) {
				0 -> {
					zoom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zoom", "zoom",
							reader)
				}
				1 -> {
					cells = setOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cells",
							"cells", reader)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					// An unknown key yields -1, and both its name and its value are consumed, so
					// extra fields in the payload are ignored.
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Before this point a missing key only leaves its local null. The failure is raised here,
		// after the whole object has been read.
		return CellResponse(
			zoom = zoom ?: throw Util.missingProperty("zoom", "zoom", reader),
			cells = cells ?: throw Util.missingProperty("cells", "cells", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: CellResponse?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("zoom")
		intAdapter.toJson(writer, value_.zoom)
		writer.name("cells")
		setOfStringAdapter.toJson(writer, value_.cells)
		writer.endObject()
	}

	override fun toString(): String = buildString(34) {
			append("GeneratedJsonAdapter(").append("CellResponse").append(')') } }
