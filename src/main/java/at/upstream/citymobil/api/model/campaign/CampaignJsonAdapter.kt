/*
 * Converts Campaign to and from a JSON object for Moshi. fromJson accepts keys in any order and
 * matches each name to an index in options. It hands the value to one of four delegate adapters
 * taken from the Moshi instance at construction, and keeps the results in nullable locals until
 * the object closes. A key whose value is null fails at once. A key that is absent fails only
 * after the object is read, when Campaign is built. Unknown keys are skipped, and toJson writes
 * all seven keys in a fixed order.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CampaignJsonAdapter(moshi: Moshi) : JsonAdapter<Campaign>() {
    /**
     * The position of each name here is the case label in fromJson, so reordering this list
     * without changing the when branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "previewHeader", "header", "offerText", "partnerText", "partnerCodes", "unsubscribe")

    /**
     * Shared by id, offerText and partnerText.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, kotlin.collections.emptySet(), "id")

    /**
     * Shared by previewHeader and header.
     */
    private val headerAdapter: JsonAdapter<Header> = moshi.adapter<Header>(Header::class.java, kotlin.collections.emptySet(), "previewHeader")

    /**
     * A List<String> needs a parameterized type for the lookup, built with
     * Types.newParameterizedType.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), kotlin.collections.emptySet(), "partnerCodes")

    private val unsubscribeInfoAdapter: JsonAdapter<UnsubscribeInfo> = moshi.adapter<UnsubscribeInfo>(UnsubscribeInfo::class.java, kotlin.collections.emptySet(), "unsubscribe")

    /**
     * The capacity of 30 is the exact length of the text built here.
     */
    override fun toString(): String = buildString(30) {
            append("GeneratedJsonAdapter(").append("Campaign").append(')') }

    override fun fromJson(reader: JsonReader): Campaign {
        reader.beginObject()
        var id: String? = null
        var previewHeader: Header? = null
        var header: Header? = null
        var offerText: String? = null
        var partnerText: String? = null
        var partnerCodes: List<String>? = null
        var unsubscribe: UnsubscribeInfo? = null
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options.
            when (reader.selectName(options)) {
                // If a key appears twice, the later value overwrites the earlier one.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> previewHeader = headerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("previewHeader", "previewHeader", reader)
                2 -> header = headerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("header", "header", reader)
                3 -> offerText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerText", "offerText", reader)
                4 -> partnerText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partnerText", "partnerText", reader)
                5 -> partnerCodes = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partnerCodes", "partnerCodes", reader)
                6 -> unsubscribe = unsubscribeInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("unsubscribe", "unsubscribe", reader)
                -1 -> {
                    // The unknown name and its whole value, however deeply nested, are consumed so
                    // the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required checks run in declaration order, so {"id":"a"} throws missingProperty for
        // previewHeader first.
        return Campaign(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            previewHeader = previewHeader ?: throw Util.missingProperty("previewHeader", "previewHeader", reader),
            header = header ?: throw Util.missingProperty("header", "header", reader),
            offerText = offerText ?: throw Util.missingProperty("offerText", "offerText", reader),
            partnerText = partnerText ?: throw Util.missingProperty("partnerText", "partnerText", reader),
            partnerCodes = partnerCodes ?: throw Util.missingProperty("partnerCodes", "partnerCodes", reader),
            unsubscribe = unsubscribe ?: throw Util.missingProperty("unsubscribe", "unsubscribe", reader)
        )
    }

    /**
     * A null Campaign throws here; wrapping this adapter with nullSafe() writes JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value: Campaign?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("previewHeader")
        headerAdapter.toJson(writer, value.previewHeader)
        writer.name("header")
        headerAdapter.toJson(writer, value.header)
        writer.name("offerText")
        stringAdapter.toJson(writer, value.offerText)
        writer.name("partnerText")
        stringAdapter.toJson(writer, value.partnerText)
        writer.name("partnerCodes")
        listOfStringAdapter.toJson(writer, value.partnerCodes)
        writer.name("unsubscribe")
        unsubscribeInfoAdapter.toJson(writer, value.unsubscribe)
        writer.endObject()
    }
}
