/*
 * Converts a TenantUserCardResponse to and from a JSON object that holds a single tenantUserCard
 * key. The nested value is handed to the UserCard adapter that Moshi supplies at construction.
 * Reading walks the object's keys, skips any it does not know, and builds the response only after
 * the object is closed. Writing emits just that one key.
 */
package at.upstream.citymobil.api.model.user.response

import at.upstream.citymobil.api.model.user.model.cardtype.UserCard

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TenantUserCardResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<TenantUserCardResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tenantUserCard")

  private val userCardAdapter: JsonAdapter<UserCard> = moshi.adapter(UserCard::class.java,
      emptySet(), "tenantUserCard")

  override fun toString(): String = "GeneratedJsonAdapter(${"TenantUserCardResponse"})"

  override fun fromJson(reader: JsonReader): TenantUserCardResponse {
    var tenantUserCard: UserCard? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails at once, and if the key repeats, the last value wins.
        0 -> tenantUserCard = userCardAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tenantUserCard", "tenantUserCard", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key reaches this point with the variable still null, so it fails here instead.
    return TenantUserCardResponse(
        tenantUserCard = tenantUserCard ?: throw Util.missingProperty("tenantUserCard", "tenantUserCard", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TenantUserCardResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tenantUserCard")
    userCardAdapter.toJson(writer, value.tenantUserCard)
    writer.endObject()
  }
}
