/*
 * Maps CustomerStatus to and from a three-key JSON object. fromJson tracks in a bit mask which
 * keys appeared and passes it to the Kotlin default-arguments constructor, found once by
 * reflection and cached. As a result, missing keys get the defaults declared on CustomerStatus.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public final class CustomerStatusJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CustomerStatus>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "validFrom",
      "abstractUserState")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "id")



  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter<String?>(String::class.java, emptySet(), "validFrom")


  private val nullableAbstractUserStateAdapter: JsonAdapter<AbstractUserState?> =
      moshi.adapter<AbstractUserState?>(AbstractUserState::class.java, emptySet(),
      "abstractUserState")


  @Volatile
  private var constructorRef: Constructor<CustomerStatus>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CustomerStatus").append(')')
    }

  override fun fromJson(reader: JsonReader): CustomerStatus {
    // 0 is only a placeholder; if id is absent, bit 0 stays set and the constructor applies the
    // declared default, also 0.
    var id: Long = 0
    reader.beginObject()
    var validFrom: String? = null
    var abstractUserState: AbstractUserState? = null
    // Example: {"validFrom":"x"} clears only bit 1, so mask0 = 0xfffffffd, and id and
    // abstractUserState take their defaults 0 and null.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Unlike CustomerAddressJsonAdapter, id here clears bit 0 because it has a default; a
          // JSON null is still rejected.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          validFrom = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          abstractUserState = nullableAbstractUserStateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constructor takes long, String and AbstractUserState, then the int mask and the marker.
    val localConstructorRef = this.constructorRef
        ?: CustomerStatus::class.java.getDeclaredConstructor(Long::class.java, String::class.java,
            AbstractUserState::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructorRef.newInstance(
        id,
        validFrom,
        abstractUserState,
        mask0,
        null
    )
  }

  /**
   * A null status throws; otherwise all three keys are written, with id always written as a
   * number.
   */
  override fun toJson(writer: JsonWriter, value: CustomerStatus?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("validFrom")
    nullableStringAdapter.toJson(writer, value.validFrom)
    writer.name("abstractUserState")
    nullableAbstractUserStateAdapter.toJson(writer, value.abstractUserState)
    writer.endObject()
  }
}
