/*
 * Reads and writes PublicTransportLineAbstract as a JSON object with the keys id, name, type and
 * operator. type and operator go through whatever adapters the given Moshi supplies for
 * PublicTransportLineType and Operator, so their JSON shape is decided there. fromJson keeps each
 * value in a local until endObject and only then checks that name, type and operator were all
 * seen. toJson writes the four keys in a fixed order.
 */
package at.upstream.route.api.model.trafficinfo

import at.upstream.route.api.model.Operator
import at.upstream.route.api.model.PublicTransportLineType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PublicTransportLineAbstractJsonAdapter(moshi: Moshi) :
  JsonAdapter<PublicTransportLineAbstract>() {
  val options: JsonReader.Options = JsonReader.Options.of("id", "name", "type", "operator")

  val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * These adapters are looked up once, in the constructor, and are then reused for every read and
   * write.
   */
  val typeAdapter: JsonAdapter<PublicTransportLineType> =
      moshi.adapter(PublicTransportLineType::class.java, emptySet(), "type")

  val operatorAdapter: JsonAdapter<Operator> =
      moshi.adapter(Operator::class.java, emptySet(), "operator")

  override fun fromJson(reader: JsonReader): PublicTransportLineAbstract {
    var id: String? = null
    var name: String? = null
    var type: PublicTransportLineType? = null
    var operator: Operator? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may come in any order, and a repeated key overwrites the earlier value. Unknown keys
      // are skipped whole, nested objects included.
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader)
        1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        3 ->
            operator = operatorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operator_",
                "operator", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with name, type and operator but no id yields id = null, while
    // leaving out operator throws missingProperty after the whole object is read.
    return PublicTransportLineAbstract(
        id = id,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        operator = operator ?: throw Util.missingProperty("operator_", "operator", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PublicTransportLineAbstract?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.name("operator")
    operatorAdapter.toJson(writer, value.operator)
    writer.endObject()
  }

  /**
   * 49 is 21 prefix characters plus 27 for the class name plus 1 closing bracket.
   */
  override fun toString(): String = buildString(49) {
    append("GeneratedJsonAdapter(").append("PublicTransportLineAbstract").append(')')
  }
}
