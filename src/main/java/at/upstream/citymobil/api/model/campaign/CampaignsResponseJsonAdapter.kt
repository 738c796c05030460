/*
 * Reads and writes CampaignsResponse as a JSON object with the single key campaigns. The list is
 * handled by a List<Campaign> adapter from the same Moshi instance, which uses the Campaign
 * adapter for each element. Other keys are skipped, and a null or missing campaigns value throws.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CampaignsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CampaignsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("campaigns")

    private val listOfCampaignAdapter: JsonAdapter<List<Campaign>> = moshi.adapter<List<Campaign>>(Types.newParameterizedType(List::class.java, Campaign::class.java), kotlin.collections.emptySet(), "campaigns")

    /**
     * 39 is the exact length of the text built here.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("CampaignsResponse").append(')') }

    override fun fromJson(reader: JsonReader): CampaignsResponse {
        reader.beginObject()
        var campaigns: List<Campaign>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If campaigns appears twice, the later list wins.
                0 -> campaigns = listOfCampaignAdapter.fromJson(reader) ?: throw Util.unexpectedNull("campaigns", "campaigns", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {} throws missingProperty here, while {"campaigns":null} fails earlier in
        // the loop with unexpectedNull.
        return CampaignsResponse(
            campaigns = campaigns ?: throw Util.missingProperty("campaigns", "campaigns", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CampaignsResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("campaigns")
        listOfCampaignAdapter.toJson(writer, value.campaigns)
        writer.endObject()
    }
}
