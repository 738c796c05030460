/*
 * Converts VehicleType objects to and from JSON with Moshi, handing each property to a per-type
 * adapter obtained once from the Moshi instance passed in. Reading walks the object key by key and
 * records which of the ten properties appeared in a bitmask. It then builds the result through a
 * cached reflective constructor that applies Kotlin default values wherever a bit stays set.
 * Writing emits all ten properties in the same order as the key list used for reading.
 */
package at.upstream.citymobil.api.model.user.model.vehicle

import com.squareup.moshi.JsonAdapter
import at.upstream.citymobil.api.model.location.Modality
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VehicleTypeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VehicleType>() {
    /**
     * The position of each name here is the index selectName returns in fromJson, and that index
     * also picks the mask bit. Adding, removing or reordering a name means changing the when
     * branches and bit constants with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
            "isElectro", "isBatteryConsumptionDisplayed", "isFuelConsumptionDisplayed",
            "isTollStickerDisplayed", "isCarbonFootprintDisplayed", "eCarProfileDisplayed",
            "modality")

    /**
     * Adapters are resolved once, when this adapter is built, so a type Moshi cannot handle fails
     * here rather than on first read. The last argument names the property for error messages, and
     * one adapter serves every property of its type.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * Shared by all six Boolean properties and resolved for primitive boolean, matching the
     * primitive constructor parameters.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isElectro")

    private val nullableModalityAdapter: JsonAdapter<Modality?> = moshi.adapter(Modality::class.java,
            emptySet(), "modality")

    @Volatile
    private var constructorRef: Constructor<VehicleType>? = null

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("VehicleType").append(')')
    }

    override fun fromJson(reader: JsonReader): VehicleType {
        // The placeholders 0 and false matter because these constructor parameters are primitive
        // and newInstance rejects null for them. A set mask bit makes the constructor replace the
        // placeholder with the declared default.
        var id: Int? = 0
        var name: String? = null
        var description: String? = null
        var isElectro: Boolean? = false
        var isBatteryConsumptionDisplayed: Boolean? = false
        var isFuelConsumptionDisplayed: Boolean? = false
        var isTollStickerDisplayed: Boolean? = false
        var isCarbonFootprintDisplayed: Boolean? = false
        var eCarProfileDisplayed: Boolean? = false
        var modality: Modality? = null
        // Each cleared bit marks a property read from JSON; the others take the constructor defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of a known key, or -1 for any other. A repeated key is
            // read again, and the later value replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    // A null from the Int adapter becomes the exception built by
                    // Util.unexpectedNull, naming property and key, since id cannot hold null.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    // Clears bit 0. For example, JSON holding only id and modality ends with mask0
                    // = 0xfffffdfe (-1 and 0xfffffffe and 0xfffffdff), so name, description and
                    // the six booleans keep their defaults.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A present JSON null still clears the bit, so the constructor gets null
                    // instead of the default.
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    isElectro = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isElectro", "isElectro", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    isBatteryConsumptionDisplayed =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isBatteryConsumptionDisplayed", "isBatteryConsumptionDisplayed", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    isFuelConsumptionDisplayed =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isFuelConsumptionDisplayed", "isFuelConsumptionDisplayed", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    isTollStickerDisplayed =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isTollStickerDisplayed", "isTollStickerDisplayed", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    isCarbonFootprintDisplayed =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCarbonFootprintDisplayed", "isCarbonFootprintDisplayed", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    eCarProfileDisplayed =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eCarProfileDisplayed", "eCarProfileDisplayed", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    modality = nullableModalityAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Looks up the constructor taking the ten properties, then an Int mask and the marker type
        // Kotlin adds for default arguments. If the parameter types stop matching VehicleType's
        // primary constructor, getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<VehicleType> = this.constructorRef
                ?: VehicleType::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Modality::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
        // An empty object leaves mask0 at -1, so every property takes its default; the trailing
        // null fills the marker parameter.
        return localConstructor.newInstance(
            id,
            name,
            description,
            isElectro,
            isBatteryConsumptionDisplayed,
            isFuelConsumptionDisplayed,
            isTollStickerDisplayed,
            isCarbonFootprintDisplayed,
            eCarProfileDisplayed,
            modality,
            mask0,
            null
        )
    }

    /**
     * A null VehicleType is rejected rather than written as JSON null, so nullable values must go
     * through nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: VehicleType?) {
        if (value == null) {
            throw NullPointerException(
                    "value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("isElectro")
        booleanAdapter.toJson(writer, value.isElectro)
        writer.name("isBatteryConsumptionDisplayed")
        booleanAdapter.toJson(writer, value.isBatteryConsumptionDisplayed)
        writer.name("isFuelConsumptionDisplayed")
        booleanAdapter.toJson(writer, value.isFuelConsumptionDisplayed)
        writer.name("isTollStickerDisplayed")
        booleanAdapter.toJson(writer, value.isTollStickerDisplayed)
        writer.name("isCarbonFootprintDisplayed")
        booleanAdapter.toJson(writer, value.isCarbonFootprintDisplayed)
        writer.name("eCarProfileDisplayed")
        booleanAdapter.toJson(writer, value.eCarProfileDisplayed)
        writer.name("modality")
        nullableModalityAdapter.toJson(writer, value.modality)
        writer.endObject()
    }
}
