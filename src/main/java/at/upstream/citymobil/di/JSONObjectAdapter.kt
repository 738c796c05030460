/*
 * Moshi adapter for org.json JSONObject that only writes. Reading always throws, and writing puts
 * the object's toString() text into the output unchanged.
 */
package at.upstream.citymobil.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import org.json.JSONObject

internal class JSONObjectAdapter : JsonAdapter<JSONObject>() {

	override fun fromJson(

	 reader: JsonReader

	): JSONObject {
		throw IllegalStateException("JsonObject reading not supported")
	}

	override fun toJson(

	 writer: JsonWriter,

	   jsonObject: JSONObject?

	) {
		// A null object is written as JSON null instead of reaching toString().
		if (jsonObject == null) {
			writer.nullValue()
			return
		}
		// valueSink takes raw JSON as the next value. use closes the sink so the writer can go on.
		writer.valueSink().use {
			it.writeUtf8(jsonObject.toString())
		}
	}
}
