/*
 * Converts UpdatePasswordResponse to and from a JSON object with one required tenantUser key,
 * using the TenantUser adapter that Moshi supplies at construction. Reading skips unknown keys,
 * keeps the last value if tenantUser repeats, and rejects both an explicit null and a missing key.
 * Writing throws for a null response instead of writing JSON null.
 */
package at.upstream.citymobil.api.model.user.response

import at.upstream.citymobil.api.model.user.model.TenantUser

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdatePasswordResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<UpdatePasswordResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tenantUser")

  private val tenantUserAdapter: JsonAdapter<TenantUser> =
      moshi.adapter(TenantUser::class.java, emptySet(), "tenantUser")

  override fun toString(): String = "GeneratedJsonAdapter(${"UpdatePasswordResponse"})"

  override fun fromJson(reader: JsonReader): UpdatePasswordResponse {
    var tenantUser: TenantUser? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> tenantUser = tenantUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tenantUser", "tenantUser", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UpdatePasswordResponse(
        tenantUser = tenantUser ?: throw Util.missingProperty("tenantUser", "tenantUser", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UpdatePasswordResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tenantUser")
    tenantUserAdapter.toJson(writer, value.tenantUser)
    writer.endObject()
  }
}
