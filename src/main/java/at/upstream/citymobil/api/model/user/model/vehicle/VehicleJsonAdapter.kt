/*
 * Converts Vehicle objects to and from JSON with Moshi, handing each property's value to a
 * per-type adapter obtained from the Moshi instance at construction. Reading matches each key
 * against a fixed option list, stores the value in a local variable and clears one bit of an int
 * mask for each key seen. It then calls Vehicle's default-aware constructor, found once by
 * reflection and cached, so properties missing from the JSON take their declared defaults. Writing
 * emits every property name in one fixed order.
 */
package at.upstream.citymobil.api.model.user.model.vehicle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VehicleJsonAdapter(moshi: Moshi) : JsonAdapter<Vehicle>() {
    /**
     * Filled by the first fromJson call; volatile so a lookup done on one thread is visible to
     * others, and two threads racing on the first call each just repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Vehicle>? = null
    /**
     * Key order fixes the indexes selectName returns, which the when branches and mask bits in
     * fromJson depend on, so reordering this list means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "isTollSticker", "carbonFootprint", "batteryCapacity", "avgFuelConsumption", "avgBatteryConsumption", "fuelCapacity", "plateNumber", "vehicleType", "plugType");
    /**
     * Each adapter serves every property of its type, e.g. the Double one reads all five numeric
     * fields; the string names the property for Moshi's messages.
     */
    private val nullableIntAdapter: JsonAdapter<Int? > = moshi.adapter(Int::class.javaObjectType, emptySet(), "id");
    private val nullableStringAdapter: JsonAdapter<String? > = moshi.adapter(String::class.java, emptySet(), "name");
    /**
     * Primitive, non-nullable adapter: a JSON null for this key is rejected in fromJson rather
     * than stored.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isTollSticker");
    private val nullableDoubleAdapter: JsonAdapter<Double? > = moshi.adapter(Double::class.javaObjectType, emptySet(), "carbonFootprint");
    private val nullableVehicleTypeAdapter: JsonAdapter<VehicleType? > = moshi.adapter(VehicleType::class.java, emptySet(), "vehicleType");
    private val nullablePlugTypeAdapter: JsonAdapter<PlugType? > = moshi.adapter(PlugType::class.java, emptySet(), "plugType");

    override fun toString(): String {
        return "GeneratedJsonAdapter(Vehicle)";
    }

    override fun fromJson(reader: JsonReader): Vehicle {
        var id: Int? = null;
        var name: String? = null;
        // False is only a placeholder: while bit 2 of mask0 stays set, the constructor ignores it
        // and applies its own default.
        var isTollSticker: Boolean = false;
        var carbonFootprint: Double? = null;
        var batteryCapacity: Double? = null;
        var avgFuelConsumption: Double? = null;
        var avgBatteryConsumption: Double? = null;
        var fuelCapacity: Double? = null;
        var plateNumber: String? = null;
        var vehicleType: VehicleType? = null;
        var plugType: PlugType? = null;
        // Bit n stays set while property n is absent, so the synthetic constructor applies its default.
        var mask0 = -1
        reader.beginObject();
        while(reader.hasNext()) {
            when (reader.selectName(options)) {
                -1  -> {
                    reader.skipName();
                    reader.skipValue();
                }

                0  -> {
                    // A repeated key overwrites the earlier value, and clearing an already clear
                    // bit changes nothing. Example: {"id":5,"isTollSticker":true} gives -1 and
                    // 0xfffffffe and 0xfffffffb, which is 0xfffffffa, so only bits 0 and 2 are
                    // cleared and only those two properties come from the JSON.
                    id = nullableIntAdapter.fromJson(reader);
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1  -> {
                    name = nullableStringAdapter.fromJson(reader);
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2  -> {
                    // An explicit JSON null raises a JsonDataException naming the property and
                    // reader path, whereas every other property accepts null.
                    isTollSticker = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isTollSticker", "isTollSticker", reader);
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3  -> {
                    carbonFootprint = nullableDoubleAdapter.fromJson(reader);
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4  -> {
                    batteryCapacity = nullableDoubleAdapter.fromJson(reader);
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5  -> {
                    avgFuelConsumption = nullableDoubleAdapter.fromJson(reader);
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6  -> {
                    avgBatteryConsumption = nullableDoubleAdapter.fromJson(reader);
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7  -> {
                    fuelCapacity = nullableDoubleAdapter.fromJson(reader);
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8  -> {
                    plateNumber = nullableStringAdapter.fromJson(reader);
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9  -> {
                    vehicleType = nullableVehicleTypeAdapter.fromJson(reader);
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10  -> {
                    plugType = nullablePlugTypeAdapter.fromJson(reader);
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject();
        // This parameter list must match Kotlin's default-arguments constructor: the eleven
        // properties, then an int mask, then the marker type. A mismatch throws
        // NoSuchMethodException on the first parse.
        val localConstructor: Constructor<Vehicle> = this.constructorRef ?: Vehicle::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, String::class.java, Boolean::class.javaPrimitiveType,
                Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType,
                Double::class.javaObjectType, Double::class.javaObjectType, String::class.java,
                VehicleType::class.java, PlugType::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // mask0's set bits select defaults for absent properties, and the marker slot receives
        // null.
        return localConstructor.newInstance(id, name, isTollSticker, carbonFootprint, batteryCapacity, avgFuelConsumption, avgBatteryConsumption, fuelCapacity, plateNumber, vehicleType, plugType, mask0, null);
    }

    override fun toJson(
            writer: JsonWriter,
            value_: Vehicle?
    ) {
        if (value_ == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Every key is written even when its value is null; whether a null actually reaches the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject();
        writer.name("id");
        nullableIntAdapter.toJson(writer, value_.id);
        writer.name("name");
        nullableStringAdapter.toJson(writer, value_.name);
        writer.name("isTollSticker");
        booleanAdapter.toJson(writer, value_.isTollSticker);
        writer.name("carbonFootprint");
        nullableDoubleAdapter.toJson(writer, value_.carbonFootprint);
        writer.name("batteryCapacity");
        nullableDoubleAdapter.toJson(writer, value_.batteryCapacity);
        writer.name("avgFuelConsumption");
        nullableDoubleAdapter.toJson(writer, value_.avgFuelConsumption);
        writer.name("avgBatteryConsumption");
        nullableDoubleAdapter.toJson(writer, value_.avgBatteryConsumption);
        writer.name("fuelCapacity");
        nullableDoubleAdapter.toJson(writer, value_.fuelCapacity);
        writer.name("plateNumber");
        nullableStringAdapter.toJson(writer, value_.plateNumber);
        writer.name("vehicleType");
        nullableVehicleTypeAdapter.toJson(writer, value_.vehicleType);
        writer.name("plugType");
        nullablePlugTypeAdapter.toJson(writer, value_.plugType);
        writer.endObject();
    }
}
