/*
 * Converts a DVPConfigResponse to and from a JSON object holding one nested object under
 * faqConfiguration. Reading and writing of that nested object go to the FaqConfiguration adapter
 * Moshi supplies, so this class only handles the outer key. Unknown keys are skipped, and a null
 * or absent faqConfiguration throws. toJson wraps the nested value in a one-key object.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DVPConfigResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DVPConfigResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("faqConfiguration")

  private val faqConfigurationAdapter: JsonAdapter<FaqConfiguration> =
      moshi.adapter(FaqConfiguration::class.java, emptySet(), "faqConfiguration")

  public override fun fromJson(reader: JsonReader): DVPConfigResponse {
    var faqConfiguration: FaqConfiguration? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          faqConfiguration = faqConfigurationAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("faqConfiguration", "faqConfiguration", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // A repeated faqConfiguration key overwrites the earlier value, so the last one wins.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DVPConfigResponse(
        faqConfiguration = faqConfiguration ?: throw
            Util.missingProperty("faqConfiguration", "faqConfiguration", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: DVPConfigResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("faqConfiguration")
    faqConfigurationAdapter.toJson(writer, value.faqConfiguration)
    writer.endObject()
  }

  /**
   * 39 is the length of GeneratedJsonAdapter(DVPConfigResponse): 21 + 17 + 1.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DVPConfigResponse").append(')') }
}
