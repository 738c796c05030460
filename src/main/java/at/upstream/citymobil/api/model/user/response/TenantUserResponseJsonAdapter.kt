/*
 * Reads and writes TenantUserResponse as a JSON object with four keys, handing each value to an
 * adapter that Moshi supplies at construction. Reading collects values into locals and records in
 * a bit mask which defaulted properties were actually present. It then builds the object through a
 * reflective constructor that applies the class defaults for the rest. That constructor is looked
 * up on the first read and cached for later ones. Writing always emits all four keys in a fixed
 * order.
 */
package at.upstream.citymobil.api.model.user.response

import at.upstream.citymobil.api.model.user.model.TenantTerms
import at.upstream.citymobil.api.model.user.model.TenantUser

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TenantUserResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<TenantUserResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tenantUser", "tenantTerms",
      "dataconfiguration", "form_version")

  private val tenantUserAdapter: JsonAdapter<TenantUser> =
      moshi.adapter(TenantUser::class.java, emptySet(), "tenantUser")

  private val nullableTenantTermsAdapter: JsonAdapter<TenantTerms?> =
      moshi.adapter(TenantTerms::class.java, emptySet(), "tenantTerms")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java),
      emptySet(), "dataconfiguration")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "form_version")

  override fun toString(): String = "GeneratedJsonAdapter(${"TenantUserResponse"})"

  override fun fromJson(reader: JsonReader): TenantUserResponse {
    var tenantUser: TenantUser? = null
    var tenantTerms: TenantTerms? = null
    var dataconfiguration: Map<String, String>? = null
    var form_version: Long = 0
    // Each set bit tells the constructor to use the default for the property at that position, and
    // starting from -1 means every default applies until its key is seen.
    var _mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          tenantUser = tenantUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tenantUser", "tenantUser", reader)
        }
        1 -> {
          tenantTerms = nullableTenantTermsAdapter.fromJson(reader)
        }
        2 -> {
          dataconfiguration = nullableMapOfStringStringAdapter.fromJson(reader)
          // Clears bit 2 for dataconfiguration; an explicit null still clears it but yields the
          // same null the default would.
          _mask = _mask and 0xfffffffb.toInt()
        }
        3 -> {
          form_version = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("form_version", "form_version", reader)
          // Clears bit 3 for form_version; for example, with only this key present the mask
          // becomes 0xfffffff7, so dataconfiguration keeps its default.
          _mask = _mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    val constructorRef: Constructor<TenantUserResponse> = this.constructorRef ?:
        TenantUserResponse::class.java.getDeclaredConstructor(TenantUser::class.java,
        TenantTerms::class.java, Map::class.java, Long::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    // tenantUser has no default, so an absent key fails here, and the trailing null fills the
    // constructor's marker parameter.
    return constructorRef.newInstance(tenantUser ?: throw Util.missingProperty("tenantUser",
        "tenantUser", reader), tenantTerms, dataconfiguration, form_version, _mask, null)
  }

  @Volatile
  private var constructorRef: Constructor<TenantUserResponse>? = null

  override fun toJson(writer: JsonWriter, value: TenantUserResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tenantUser")
    tenantUserAdapter.toJson(writer, value.tenantUser)
    writer.name("tenantTerms")
    nullableTenantTermsAdapter.toJson(writer, value.tenantTerms)
    writer.name("dataconfiguration")
    nullableMapOfStringStringAdapter.toJson(writer, value.dataconfiguration)
    writer.name("form_version")
    longAdapter.toJson(writer, value.form_version)
    writer.endObject()
  }
}
