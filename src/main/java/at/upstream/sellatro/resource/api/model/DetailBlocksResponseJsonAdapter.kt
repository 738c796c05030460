/*
 * Serializes DetailBlocksResponse with Moshi through a single required "blocks" array. Each
 * element is delegated to whatever DetailBlock adapter the given Moshi instance supplies. fromJson
 * fills a nullable local while scanning keys and throws if that local is still null at the end.
 * toJson refuses a null response unless the adapter is wrapped with nullSafe().
 */
package at.upstream.sellatro.resource.api.model

import at.upstream.route.api.model.DetailBlock
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DetailBlocksResponseJsonAdapter(
	moshi: Moshi
) : JsonAdapter<DetailBlocksResponse>() {
	private val options: JsonReader.Options = JsonReader.Options.of("blocks")

	/**
	 * The list adapter is looked up once, when this adapter is constructed, so the Moshi instance
	 * must already be able to adapt DetailBlock.
	 */
	private val listOfDetailBlockAdapter: JsonAdapter<List<DetailBlock>> =
			moshi.adapter(Types.newParameterizedType(List::class.java, DetailBlock::class.java),
			emptySet(), "blocks")

	override fun fromJson(reader: JsonReader): DetailBlocksResponse {
		var blocks: List<DetailBlock>? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					blocks = listOfDetailBlockAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blocks",
							"blocks", reader)
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// An empty array is accepted and gives an empty list. Only an absent or null "blocks" key
		// fails.
		return DetailBlocksResponse(
			blocks = blocks ?: throw Util.missingProperty("blocks", "blocks", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: DetailBlocksResponse?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("blocks")
		listOfDetailBlockAdapter.toJson(writer, value_.blocks)
		writer.endObject()
	}

	override fun toString(): String = buildString(42) {
			append("GeneratedJsonAdapter(").append("DetailBlocksResponse").append(')') } }
