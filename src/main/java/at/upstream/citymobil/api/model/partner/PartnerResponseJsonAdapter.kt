/*
 * Converts PartnerResponse to and from a JSON object in which both partners and status are
 * required. fromJson reads the keys in any order, skips unknown ones and rejects an explicit null
 * as soon as it is read. After the object ends, it rejects any key that never appeared. The two
 * value adapters are fetched from moshi in the init block, which runs after options has been set.
 */
package at.upstream.citymobil.api.model.partner

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

class PartnerResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PartnerResponse>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("partners", "status")
    /**
     * Assigned in init. The adapter comes from moshi for List<Partner>, so each element is read by
     * whatever Partner adapter moshi resolves.
     */
    private val listOfPartnerAdapter: JsonAdapter<List<Partner>>
    private val stringAdapter: JsonAdapter<String>

    override fun toString(): String {
        return "GeneratedJsonAdapter(PartnerResponse)"
    }

    override fun fromJson(reader: JsonReader): PartnerResponse? {
        var partners: List<Partner>? = null
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    partners = listOfPartnerAdapter.fromJson(reader)
                    if (partners == null) {
                        throw Util.unexpectedNull("partners", "partners", reader)
                    }
                }
                1 -> {
                    status = stringAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Missing keys are caught only after endObject. For example, {"status":"ok"} passes the
        // loop but fails here naming partners, while "partners":null fails inside the loop.
        if (partners == null) {
            throw Util.missingProperty("partners", "partners", reader)
        }
        if (status == null) {
            throw Util.missingProperty("status", "status", reader)
        }
        return PartnerResponse(partners, status)
    }

    /**
     * Throws for a null value, then writes partners followed by status.
     */
    override fun toJson(writer: JsonWriter, value: PartnerResponse?) {
        Objects.requireNonNull(value) { "value was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("partners")
        listOfPartnerAdapter.toJson(writer, value?.partners)
        writer.name("status")
        stringAdapter.toJson(writer, value?.status)
        writer.endObject()
    }

    init {
        val types =
            Types.newParameterizedType(List::class.java, Partner::class.java)
        listOfPartnerAdapter = moshi.adapter(types, emptySet<Annotation>(), "partners")
        stringAdapter = moshi.adapter(String::class.java, emptySet<Annotation>(), "status")
    }
}
