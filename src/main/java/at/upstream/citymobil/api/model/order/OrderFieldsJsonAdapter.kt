/*
 * Converts OrderFields to and from JSON. firstname, lastname and birthdate are required: a JSON
 * null throws at once, and absence throws after the whole object has been read. The three optional
 * strings share one nullable adapter and clear a mask bit when seen. The constructor found by
 * reflection, cached in constructorRef after the first read, therefore substitutes defaults only
 * for optional fields left absent. Writing emits all six fields in declaration order.
 */
package at.upstream.citymobil.api.model.order

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.LocalDate

class OrderFieldsJsonAdapter(moshi: Moshi) : JsonAdapter<OrderFields>() {
  private val options: JsonReader.Options = JsonReader.Options.of("firstname", "lastname",
      "birthdate", "identityCardNumber", "matriculationNumber", "institutionId")

  /**
   * One String adapter serves both firstname and lastname, though it is requested under
   * firstname's name.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstname")

  private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter(LocalDate::class.java,
      emptySet(), "birthdate")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "identityCardNumber")

  @Volatile
  private var constructorRef: Constructor<OrderFields>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("OrderFields").append(')') }

  override fun fromJson(reader: JsonReader): OrderFields {
    var firstname: String? = null
    var lastname: String? = null
    var birthdate: LocalDate? = null
    var identityCardNumber: String? = null
    var matriculationNumber: String? = null
    var institutionId: String? = null
    // Bits stay set for properties that were absent, so the constructor applies their defaults.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            firstname = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("firstname", "firstname", reader)
        }
        1 -> {
            lastname = stringAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("lastname", "lastname", reader)
        }
        2 -> {
            birthdate = localDateAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("birthdate", "birthdate", reader)
        }
        3 -> {
            identityCardNumber = nullableStringAdapter.fromJson(reader)
            // Bit positions match constructor parameter positions: identityCardNumber is parameter
            // 3, so 0xfffffff7 clears bit 3. Bits 0 to 2 are never cleared because the required
            // values have no defaults.
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
            matriculationNumber = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
            institutionId = nullableStringAdapter.fromJson(reader)
            // Example: JSON whose only optional field is institutionId gives mask0 0xffffffdf,
            // leaving bits 3 and 4 set, so identityCardNumber and matriculationNumber default to
            // null.
            mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<OrderFields> = this.constructorRef ?:
        OrderFields::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        LocalDate::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
        it }
    // Because required values are checked only here, a missing firstname is reported only after
    // the whole object, including unknown names, has been consumed.
    return localConstructor.newInstance(
        firstname ?: throw Util.missingProperty("firstname", "firstname", reader),
        lastname ?: throw Util.missingProperty("lastname", "lastname", reader),
        birthdate ?: throw Util.missingProperty("birthdate", "birthdate", reader),
        identityCardNumber,
        matriculationNumber,
        institutionId,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: OrderFields?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstname")
    stringAdapter.toJson(writer, value.firstname)
    writer.name("lastname")
    stringAdapter.toJson(writer, value.lastname)
    writer.name("birthdate")
    localDateAdapter.toJson(writer, value.birthdate)
    writer.name("identityCardNumber")
    // When the writer's serializeNulls is off, a null optional value is dropped together with its
    // name.
    nullableStringAdapter.toJson(writer, value.identityCardNumber)
    writer.name("matriculationNumber")
    nullableStringAdapter.toJson(writer, value.matriculationNumber)
    writer.name("institutionId")
    nullableStringAdapter.toJson(writer, value.institutionId)
    writer.endObject()
  }
}
