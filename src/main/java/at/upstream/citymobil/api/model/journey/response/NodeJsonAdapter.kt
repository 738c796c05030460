/*
 * Reads and writes Node as a JSON object with the keys "type", "geometry" and "properties",
 * handing each value to the adapter Moshi returns for its type. fromJson collects the fields and a
 * bit mask of which keys were seen. It then builds the Node through Kotlin's synthetic defaults
 * constructor, which is looked up once and cached in constructorRef. toJson writes the three keys
 * back in the same order.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.location.Geometry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NodeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Node>() {
  /**
   * Key order fixes the indices selectName returns: 0 is type, 1 is geometry and 2 is properties,
   * while -1 means a name not in this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "geometry", "properties")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val nullableGeometryAdapter: JsonAdapter<Geometry?> = moshi.adapter(Geometry::class.java,
      emptySet(), "geometry")

  private val nullableNodePropertiesAdapter: JsonAdapter<NodeProperties?> =
      moshi.adapter(NodeProperties::class.java, emptySet(), "properties")

  @Volatile
  private var constructorRef: Constructor<Node>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Node").append(')') }

  override fun fromJson(reader: JsonReader): Node {
    var type: String? = null
    var geometry: Geometry? = null
    var properties: NodeProperties? = null
    // All bits set means every parameter takes its default, and each key read clears its own bit;
    // reading only geometry leaves 0xfffffffd, so type and properties default to null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          geometry = nullableGeometryAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          properties = nullableNodePropertiesAdapter.fromJson(reader)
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
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<Node> = this.constructorRef ?:
        Node::class.java.getDeclaredConstructor(String::class.java, Geometry::class.java,
            NodeProperties::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        type,
        geometry,
        properties,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Node?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("geometry")
    nullableGeometryAdapter.toJson(writer, value.geometry)
    writer.name("properties")
    nullableNodePropertiesAdapter.toJson(writer, value.properties)
    writer.endObject()
  }
}
