/*
 * Converts FormField.CheckBox to and from a JSON object with the members type, key, readonly,
 * mandatory, label and value. Reading collects each member into a local, then calls a cached
 * reflective constructor that also takes a bitmask marking which parameters should take their
 * declared defaults. Only value can be left to its default, because the other five throw when
 * absent. Writing emits all six members in the same order the options list them.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class FormField_CheckBoxJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FormField.CheckBox>() {
  @Volatile
  private var constructorRef: Constructor<FormField.CheckBox>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("type", "key", "readonly",
      "mandatory", "label", "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "type")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "readonly")

  override fun toString(): String = StringBuilder(40).append("GeneratedJsonAdapter(").append("FormField.CheckBox").append(')').toString()

  override fun fromJson(reader: JsonReader): FormField.CheckBox {
    var type: String? = null
    var key: String? = null
    var readonly: Boolean? = null
    var mandatory: Boolean? = null
    var label: String? = null
    // Starts as false rather than null because the matching constructor parameter is a primitive
    // boolean, and reflection cannot pass null there; when value is absent, this placeholder is
    // ignored because its mask bit stays set.
    var value: Boolean? = false
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        1 -> {
          key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        }
        2 -> {
          readonly = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("readonly", "readonly",
              reader)
        }
        3 -> {
          mandatory = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mandatory", "mandatory",
              reader)
        }
        4 -> {
          label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
        }
        5 -> {
          value = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value", reader)
          // Clears bit 5 (value 32), matching value as the sixth parameter: with value present the
          // mask becomes 0xFFFFFFDF and the decoded boolean is used.
          mask = mask and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<FormField.CheckBox> = this.constructorRef ?:
        FormField.CheckBox::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The five fields without defaults throw if absent; value needs no check because it is never
    // null here.
    return localConstructor.newInstance(
        type ?: throw Util.missingProperty("type", "type", reader),
        key ?: throw Util.missingProperty("key", "key", reader),
        readonly ?: throw Util.missingProperty("readonly", "readonly", reader),
        mandatory ?: throw Util.missingProperty("mandatory", "mandatory", reader),
        label ?: throw Util.missingProperty("label", "label", reader),
        value,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: FormField.CheckBox?) {
    requireNotNull(value) {
      "value was null! Wrap in .nullSafe() to write nullable values."
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("readonly")
    booleanAdapter.toJson(writer, value.readonly)
    writer.name("mandatory")
    booleanAdapter.toJson(writer, value.mandatory)
    writer.name("label")
    stringAdapter.toJson(writer, value.label)
    writer.name("value")
    booleanAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
