/*
 * Converts ApiEnrollmentVerificationRequest to and from JSON objects with Moshi. fromJson reads
 * each known key through the adapter for its type. It records in mask0 which of the two defaulted
 * constructor parameters were present, institute and mainResidenceIsInVienna. It then builds the
 * object either with the plain constructor or with a default-argument constructor found by
 * reflection and kept in cachedConstructor. toJson writes all seven properties back under the same
 * key names.
 */
package at.upstream.salsa.api.services.entities.education

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.threeten.bp.LocalDate

class ApiEnrollmentVerificationRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ApiEnrollmentVerificationRequest>() {
  /**
   * Key names are listed in the order whose positions selectName returns, and the when branches in
   * fromJson match these indices, so any reordering here must be made there too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("firstName", "lastName",
      "birthdate", "postCode", "matriculationNumber", "institute", "mainResidenceIsInVienna")

  /**
   * One String adapter is shared by all five string properties, for both reading and writing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  private val localDateAdapter: JsonAdapter<LocalDate> = moshi.adapter(LocalDate::class.java,
      emptySet(), "birthdate")

  /**
   * The boxed Boolean type lets a JSON null be read for mainResidenceIsInVienna, which the branch
   * for index 6 accepts without throwing.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "mainResidenceIsInVienna")

  /**
   * Filled in lazily by the default-argument path and volatile so that a lookup done on one thread
   * is seen by others; threads that race here each repeat the same lookup and store an equal
   * constructor.
   */
  @Volatile
  private var cachedConstructor: Constructor<ApiEnrollmentVerificationRequest>? = null

  override fun fromJson(reader: JsonReader): ApiEnrollmentVerificationRequest {
    var firstName: String? = null
    var lastName: String? = null
    var birthdate: LocalDate? = null
    var postCode: String? = null
    var matriculationNumber: String? = null
    var institute: String? = null
    var mainResidenceIsInVienna: Boolean? = null
    // Bit i stands for constructor parameter i and starts set, meaning "use the default". Only bit
    // 5 (0x20, institute) and bit 6 (0x40, mainResidenceIsInVienna) are ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other key.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // For required properties, an explicit JSON null fails here with unexpectedNull, while an
        // absent key fails after the loop with missingProperty. A repeated key overwrites the
        // earlier value.
        0 -> {
          firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
              "firstName", reader)
        }
        1 -> {
          lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
              "lastName", reader)
        }
        2 -> {
          birthdate = localDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthdate",
              "birthdate", reader)
        }
        3 -> {
          postCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("postCode",
              "postCode", reader)
        }
        4 -> {
          matriculationNumber = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("matriculationNumber", "matriculationNumber", reader)
        }
        5 -> {
          institute = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("institute", "institute", reader)
          // The value was supplied, so clear this property's default bit.
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          mainResidenceIsInVienna = booleanAdapter.fromJson(reader)
          // Null is allowed here; clear this property's default bit.
          mask0 = mask0 and 0x40.inv()
        }
      }
    }
    reader.endObject()
    // Clearing both bits from -1 gives -1 - 32 - 64 = -97, so this branch runs only when both
    // defaulted keys were present. institute was then read and checked non-null, which the cast
    // depends on.
    if (mask0 == -97) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return ApiEnrollmentVerificationRequest(
          firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
          lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
          birthdate = birthdate ?: throw Util.missingProperty("birthdate", "birthdate", reader),
          postCode = postCode ?: throw Util.missingProperty("postCode", "postCode", reader),
          matriculationNumber = matriculationNumber ?:
              throw Util.missingProperty("matriculationNumber", "matriculationNumber", reader),
          institute = institute as String,
          mainResidenceIsInVienna = mainResidenceIsInVienna
      )
    } else {
      // There are unset parameters with defaults, use the constructor with default arguments.
      @Suppress("DEPRECATION")
      val localConstructor = cachedConstructor ?: ApiEnrollmentVerificationRequest::class.java.
          getDeclaredConstructor(
              String::class.java, String::class.java,
              LocalDate::class.java, String::class.java, String::class.java, String::class.java,
              Boolean::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { cachedConstructor = it }
      // The synthetic constructor takes the seven values, then mask0, then a marker slot that gets
      // null. Each bit still set makes the parameter's default replace the passed value. For
      // example, if only institute appears, mask0 is -33, and bit 0x40 makes
      // mainResidenceIsInVienna take its default.
      return localConstructor.newInstance(
          firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
          lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
          birthdate ?: throw Util.missingProperty("birthdate", "birthdate", reader),
          postCode ?: throw Util.missingProperty("postCode", "postCode", reader),
          matriculationNumber ?:
              throw Util.missingProperty("matriculationNumber", "matriculationNumber", reader),
          institute,
          mainResidenceIsInVienna,
          mask0,
          null
      )
    }
  }

  /**
   * Emits the seven keys in the same order as options. A null mainResidenceIsInVienna goes through
   * the boxed Boolean adapter, and the writer's null-serialization setting decides whether it
   * appears in the output.
   */
  override fun toJson(writer: JsonWriter, value: ApiEnrollmentVerificationRequest?) {
    // A null root object is rejected rather than written as a JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstName")
    stringAdapter.toJson(writer, value.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value.lastName)
    writer.name("birthdate")
    localDateAdapter.toJson(writer, value.birthdate)
    writer.name("postCode")
    stringAdapter.toJson(writer, value.postCode)
    writer.name("matriculationNumber")
    stringAdapter.toJson(writer, value.matriculationNumber)
    writer.name("institute")
    stringAdapter.toJson(writer, value.institute)
    writer.name("mainResidenceIsInVienna")
    booleanAdapter.toJson(writer, value.mainResidenceIsInVienna)
    writer.endObject()
  }

  /**
   * The capacity 54 is the exact length of the result: 21 characters of prefix, 32 of class name
   * and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(54) {
    append("GeneratedJsonAdapter(").append("ApiEnrollmentVerificationRequest").append(')') }
}
