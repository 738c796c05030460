/*
 * Maps TrafficInformation to and from JSON with Moshi. fromJson accepts keys in any order and
 * reads them into nullable locals. One shared String adapter serves the four required text fields,
 * and separate adapters handle the category set, the traffic type and the timestamps. After the
 * object closes, the six required fields are checked and the value is built.
 * additionalInformation, start and end may be absent. toJson writes the fields back in a fixed
 * order.
 */
package at.upstream.sellatro.resource.api.model

import at.upstream.route.api.model.Category
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.OffsetDateTime

class TrafficInformationJsonAdapter(
	moshi: Moshi
) : JsonAdapter<TrafficInformation>() {
	/**
	 * A name's position here is the index that selectName returns. "id" is 0 and "end" is 8, so
	 * any reordering must be matched in the when branches.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("id", "categories", "headline",
			"message", "type", "provider", "additionalInformation", "start", "end")

	/**
	 * This adapter is shared by id, headline, message and provider. The "id" label is only the
	 * field name Moshi reports if the lookup fails.
	 */
	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"id")

	private val setOfCategoryAdapter: JsonAdapter<Set<Category>> =
			moshi.adapter(Types.newParameterizedType(Set::class.java, Category::class.java), emptySet(),
			"categories")

	private val trafficTypeAdapter: JsonAdapter<TrafficInformation.TrafficType> =
			moshi.adapter(TrafficInformation.TrafficType::class.java, emptySet(), "type")

	/**
	 * This is the same String lookup as stringAdapter. The difference lies only in how its result
	 * is handled: a null is kept rather than rejected.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "additionalInformation")

	/**
	 * One adapter serves both start and end. Moshi has no built-in adapter for java.time types, so
	 * one must be registered on the Moshi instance, or this lookup throws.
	 */
	private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
			moshi.adapter(OffsetDateTime::class.java, emptySet(), "start")

	override fun fromJson(reader: JsonReader): TrafficInformation {
		var id: String? = null
		var categories: Set<Category>? = null
		var headline: String? = null
		var message: String? = null
		var type: TrafficInformation.TrafficType? = null
		var provider: String? = null
		var additionalInformation: String? = null
		var start: OffsetDateTime? = null
		var end: OffsetDateTime? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// Each branch overwrites its local, so if a key repeats, the last value wins.
			when (reader.selectName(options)) {
				0 -> {
					id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
				}
				1 -> {
					categories = setOfCategoryAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
							"categories", "categories", reader)
				}
				2 -> {
					headline = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headline",
							"headline", reader)
				}
				3 -> {
					message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
							"message", reader)
				}
				4 -> {
					type = trafficTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
							reader)
				}
				5 -> {
					provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
							"provider", reader)
				}
				// The optional fields have no null check here and no missingProperty check below,
				// so both absence and JSON null leave them null.
				6 -> additionalInformation = nullableStringAdapter.fromJson(reader)
				7 -> start = offsetDateTimeAdapter.fromJson(reader)
				8 -> end = offsetDateTimeAdapter.fromJson(reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Required fields are checked in argument order, so the error names the first missing one.
		// For example, if "id" and "type" are both missing, "id" is reported.
		return TrafficInformation(
			id = id ?: throw Util.missingProperty("id", "id", reader),
			categories = categories ?: throw Util.missingProperty("categories", "categories", reader),
			headline = headline ?: throw Util.missingProperty("headline", "headline", reader),
			message = message ?: throw Util.missingProperty("message", "message", reader),
			type = type ?: throw Util.missingProperty("type", "type", reader),
			provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
			additionalInformation = additionalInformation,
			start = start,
			end = end
		)
	}

	/**
	 * A null TrafficInformation is rejected outright. Writing one needs the adapter wrapped with
	 * nullSafe().
	 */
	override fun toJson(writer: JsonWriter, value_: TrafficInformation?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		stringAdapter.toJson(writer, value_.id)
		writer.name("categories")
		setOfCategoryAdapter.toJson(writer, value_.categories)
		writer.name("headline")
		stringAdapter.toJson(writer, value_.headline)
		writer.name("message")
		stringAdapter.toJson(writer, value_.message)
		writer.name("type")
		trafficTypeAdapter.toJson(writer, value_.type)
		writer.name("provider")
		stringAdapter.toJson(writer, value_.provider)
		// The name is always emitted. When additionalInformation is null, whether the pair reaches
		// the output depends on the writer's serializeNulls setting.
		writer.name("additionalInformation")
		nullableStringAdapter.toJson(writer, value_.additionalInformation)
		writer.name("start")
		offsetDateTimeAdapter.toJson(writer, value_.start)
		writer.name("end")
		offsetDateTimeAdapter.toJson(writer, value_.end)
		writer.endObject()
	}

	override fun toString(): String = buildString(40) {
			append("GeneratedJsonAdapter(").append("TrafficInformation").append(')') } }
