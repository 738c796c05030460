/*
 * Reads and writes CarSharingVehicle through Moshi as a JSON object with nine optional keys.
 * fromJson accepts the keys in any order and records which ones appeared in a bitmask. It then
 * calls the primary constructor, or, when some keys are absent, the Kotlin synthetic default
 * constructor, which is found by reflection and cached in constructorRef. toJson writes all nine
 * names in a fixed order. The string fields share one adapter, and seatCount uses a boxed Int
 * adapter so that null survives in both directions.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class CarSharingVehicleJsonAdapter(moshi: Moshi) : JsonAdapter<CarSharingVehicle>() {
  /**
   * Each name's index in this list is its case number in fromJson's when, and the bit cleared
   * there is 1 shl index, so reordering the names needs matching mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("externalId", "model", "numberPlate", "interior",
      "fuelState", "seatCount", "transmissionType", "fuelType", "vehicleType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      kotlin.collections.emptySet(), "externalId")

  /**
   * javaObjectType requests java.lang.Integer, so a JSON null maps to null instead of failing as a
   * primitive int would.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      kotlin.collections.emptySet(), "seatCount")

  /**
   * Holds the cached synthetic constructor and is marked Volatile so other threads see it once
   * stored; two concurrent first lookups just resolve it twice.
   */
  @Volatile
  private var constructorRef: Constructor<CarSharingVehicle>? = null

  public override fun fromJson(reader: JsonReader): CarSharingVehicle {
    reader.beginObject()

    var externalId: String? = null
    var model: String? = null
    var numberPlate: String? = null
    var interior: String? = null
    var fuelState: String? = null
    var seatCount: Int? = null
    var transmissionType: String? = null
    var fuelType: String? = null
    var vehicleType: String? = null
    // Starts with all 32 bits set, and each key read clears its own bit, so a set bit among the
    // low nine marks a property absent from the JSON; an explicit null still clears the bit and
    // passes null.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          externalId = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          model = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0002.inv()
        }
        2 -> {
          numberPlate = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0004.inv()
        }
        3 -> {
          interior = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0008.inv()
        }
        4 -> {
          fuelState = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0010.inv()
        }
        5 -> {
          seatCount = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x0020.inv()
        }
        6 -> {
          transmissionType = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0040.inv()
        }
        7 -> {
          fuelType = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0080.inv()
        }
        8 -> {
          vehicleType = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0100.inv()
        }
      }
    }
    reader.endObject()
    // With all nine low bits cleared, mask0 equals the inverse of 0x1FF, which is 0xFFFFFE00. For
    // example, JSON lacking only seatCount leaves 0xFFFFFE20, so the else branch runs.
    if (mask0 == 0xfffffe00.toInt()) {
      // every property was present, so the primary constructor can be used
      @Suppress("UNCHECKED_CAST")
      return CarSharingVehicle(
        externalId = externalId,
        model = model,
        numberPlate = numberPlate,
        interior = interior,
        fuelState = fuelState,
        seatCount = seatCount,
        transmissionType = transmissionType,
        fuelType = fuelType,
        vehicleType = vehicleType
      )
    } else {
      // missing properties fall back to their defaults via the synthetic constructor
      val localConstructor: Constructor<CarSharingVehicle> = this.constructorRef ?: CarSharingVehicle::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Stores the reflected constructor so that later calls skip getDeclaredConstructor.
        this.constructorRef = it
      }
      // The synthetic constructor takes the nine values, then the mask, in which a set bit means
      // use the declared default, then a marker argument that is always null. Every default here
      // is null, so absent keys and null-valued keys give the same result.
      return localConstructor.newInstance(
        /* externalId = */ externalId,
        /* model = */ model,
        /* numberPlate = */ numberPlate,
        /* interior = */ interior,
        /* fuelState = */ fuelState,
        /* seatCount = */ seatCount,
        /* transmissionType = */ transmissionType,
        /* fuelType = */ fuelType,
        /* vehicleType = */ vehicleType,
        /* mask0 = */ mask0,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes each of the nine names even when the value is null, and whether those nulls reach the
   * output depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: CarSharingVehicle?): Unit {
    if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()

    writer.name("externalId")
    nullableStringAdapter.toJson(writer, value_.externalId)

    writer.name("model")
    nullableStringAdapter.toJson(writer, value_.model)

    writer.name("numberPlate")
    nullableStringAdapter.toJson(writer, value_.numberPlate)

    writer.name("interior")
    nullableStringAdapter.toJson(writer, value_.interior)

    writer.name("fuelState")
    nullableStringAdapter.toJson(writer, value_.fuelState)

    writer.name("seatCount")
    nullableIntAdapter.toJson(writer, value_.seatCount)

    writer.name("transmissionType")
    nullableStringAdapter.toJson(writer, value_.transmissionType)

    writer.name("fuelType")
    nullableStringAdapter.toJson(writer, value_.fuelType)

    writer.name("vehicleType")
    nullableStringAdapter.toJson(writer, value_.vehicleType)

    writer.endObject()
  }

  /**
   * Capacity 39 is the exact length: 21 characters for the prefix, 17 for the class name and 1 for
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CarSharingVehicle").append(')')
  }
}
