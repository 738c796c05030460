/*
 * Reads and writes DataSetResponse as Moshi's generated adapter. The dataSets array is handed to a
 * List<DataSet> adapter obtained from the same Moshi instance, which resolves the DataSet adapter
 * for each element.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DataSetResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DataSetResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dataSets")

    /**
     * Built from a parameterized List<DataSet> type, because a raw List class would lose the
     * element type Moshi needs to choose the DataSet adapter.
     */
    private val listOfDataSetAdapter: JsonAdapter<List<DataSet>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, DataSet::class.java), emptySet(),
            "dataSets")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("DataSetResponse").append(')') }

    override fun fromJson(reader: JsonReader): DataSetResponse {
        reader.beginObject()
        var dataSets: List<DataSet>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for dataSets throws immediately, and an absent key throws after the
                // object ends, so an empty array is the only accepted way to send no data sets. If
                // the key repeats, the last list wins.
                0 -> dataSets = listOfDataSetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataSets",
                        "dataSets", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DataSetResponse(
                dataSets = dataSets ?: throw Util.missingProperty("dataSets", "dataSets", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DataSetResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dataSets")
        listOfDataSetAdapter.toJson(writer, value.dataSets)
        writer.endObject()
    }
}
