/*
 * Converts CardType to and from JSON with Moshi. fromJson reads known keys into locals through
 * four delegate adapters, tracks in a bitmask which defaulted properties appeared, then calls
 * CardType's synthetic defaults constructor, which it finds reflectively once and caches. toJson
 * writes all twelve properties with the same delegates. The key table, the branch numbers and the
 * mask bits must match the constructor's parameter order.
 */
package at.upstream.citymobil.api.model.user.model.cardtype

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CardTypeJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CardType>() {
  /**
   * Each key's position here is the index selectName returns and the branch number in fromJson, so
   * reordering entries without the branches would assign values to the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "description",
    "name",
    "id",
    "isCardnumberRequired",
    "isExternalIdentRequired",
    "isExternalPwdRequired",
    "isIdentityCard",
    "permitsCar",
    "validTillRequired",
    "isPayment",
    "paymentTokenRequired",
    "tenantUserCard"
  )

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "description")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isCardnumberRequired")

  /**
   * The list itself may not be JSON null, which fromJson rejects; its elements go through the
   * adapter Moshi resolves for UserCard.
   */
  private val listOfNullableUserCardAdapter: JsonAdapter<List<UserCard?>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserCard::class.java), emptySet(),
      "tenantUserCard")

  @Volatile
  private var constructorRef: Constructor<CardType>? = null

  override fun toString(): String = buildString(30) {
    append("GeneratedJsonAdapter(").append("CardType").append(')')
  }

  override fun fromJson(reader: JsonReader): CardType {
    reader.beginObject()
    // Starts with every bit set, so each defaulted parameter takes its default; reading a key
    // clears that parameter's bit so the read value is used instead.
    var _mask0 = -1
    var description: String? = null
    var name: String? = null
    var id: Long? = null
    var isCardnumberRequired: Boolean? = null
    var isExternalIdentRequired: Boolean? = null
    var isExternalPwdRequired: Boolean? = null
    var isIdentityCard: Boolean? = null
    var permitsCar: Boolean? = null
    var validTillRequired: Boolean? = null
    var isPayment: Boolean? = null
    var paymentTokenRequired: Boolean? = null
    var tenantUserCard: List<UserCard?>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> description = nullableStringAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> id = nullableLongAdapter.fromJson(reader)
        3 -> {
          isCardnumberRequired = nullableBooleanAdapter.fromJson(reader)
          // Clears bit 3, the fourth parameter. For example, JSON with only isPayment leaves -1
          // and 0xfffffdff, with bit 9 cleared: isPayment comes from JSON and the other defaulted
          // properties get their defaults.
          _mask0 = _mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          isExternalIdentRequired = nullableBooleanAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffffef.toInt()
        }
        5 -> {
          isExternalPwdRequired = nullableBooleanAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          isIdentityCard = nullableBooleanAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          permitsCar = nullableBooleanAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          validTillRequired = nullableBooleanAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          isPayment = nullableBooleanAdapter.fromJson(reader)
          _mask0 = _mask0 and 0xfffffdff.toInt()
        }
        // No mask bit is cleared because this property has no default value; if the key is absent
        // it is passed as null.
        10 -> paymentTokenRequired = nullableBooleanAdapter.fromJson(reader)
        11 -> {
          // An explicit JSON null here throws because the property is non-null, while an absent
          // key leaves bit 11 set so emptyList() is used.
          tenantUserCard = listOfNullableUserCardAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("tenantUserCard", "tenantUserCard", reader)
          _mask0 = _mask0 and 0xfffff7ff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value too keeps the reader positioned at the next key instead of inside
          // the ignored value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<CardType> = this.constructorRef ?:
        CardType::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Long::class.javaObjectType, Boolean::class.javaObjectType,
        Boolean::class.javaObjectType, Boolean::class.javaObjectType,
        Boolean::class.javaObjectType, Boolean::class.javaObjectType,
        Boolean::class.javaObjectType, Boolean::class.javaObjectType,
        Boolean::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // The arguments end with the mask and the marker the defaults constructor requires; an absent
    // description, name, id or paymentTokenRequired is passed as null.
    return localConstructor.newInstance(
        description,
        name,
        id,
        isCardnumberRequired,
        isExternalIdentRequired,
        isExternalPwdRequired,
        isIdentityCard,
        permitsCar,
        validTillRequired,
        isPayment,
        paymentTokenRequired,
        tenantUserCard,
        _mask0,
        null
    )
  }

  /**
   * Emits every property in declaration order, with null ones written as JSON null values, which
   * the writer may omit when null serialization is off.
   */
  override fun toJson(writer: JsonWriter, value: CardType?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("description")
    nullableStringAdapter.toJson(writer, value.description)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("id")
    nullableLongAdapter.toJson(writer, value.id)
    writer.name("isCardnumberRequired")
    nullableBooleanAdapter.toJson(writer, value.isCardnumberRequired)
    writer.name("isExternalIdentRequired")
    nullableBooleanAdapter.toJson(writer, value.isExternalIdentRequired)
    writer.name("isExternalPwdRequired")
    nullableBooleanAdapter.toJson(writer, value.isExternalPwdRequired)
    writer.name("isIdentityCard")
    nullableBooleanAdapter.toJson(writer, value.isIdentityCard)
    writer.name("permitsCar")
    nullableBooleanAdapter.toJson(writer, value.permitsCar)
    writer.name("validTillRequired")
    nullableBooleanAdapter.toJson(writer, value.validTillRequired)
    writer.name("isPayment")
    nullableBooleanAdapter.toJson(writer, value.isPayment)
    writer.name("paymentTokenRequired")
    nullableBooleanAdapter.toJson(writer, value.paymentTokenRequired)
    writer.name("tenantUserCard")
    listOfNullableUserCardAdapter.toJson(writer, value.tenantUserCard)
    writer.endObject()
  }
}
