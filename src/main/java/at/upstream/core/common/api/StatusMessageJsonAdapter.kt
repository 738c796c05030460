/*
 * Converts StatusMessage to and from a JSON object with nine optional, nullable keys. fromJson
 * records which keys appeared in a bit mask. When all nine keys appeared, it calls the primary
 * constructor. Otherwise it calls the defaults constructor through reflection, so absent
 * properties take their declared defaults. toJson writes the nine keys in declaration order and
 * passes each value to one of four adapters fetched from Moshi at construction.
 */
package at.upstream.core.common.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet
import java.lang.reflect.Constructor
import at.upstream.citymobil.api.model.base.StatusMessageType
import at.upstream.citymobil.api.model.base.MessageContext

class StatusMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StatusMessage>() {
  /**
   * selectName returns the position in this list, 0 to 8, and that position clears the bit of the
   * same number in mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("component", "context",
      "description", "errorCode", "parameters", "source", "sourceSystem", "title", "type")

  /**
   * One adapter serves all five String properties.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "component")

  private val contextAdapter: JsonAdapter<MessageContext?> = moshi.adapter(MessageContext::class.java,
      emptySet(), "context")

  private val parametersAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "parameters")

  private val typeAdapter: JsonAdapter<StatusMessageType?> = moshi.adapter(StatusMessageType::class.java,
      emptySet(), "type")

  @Volatile
  private var constructorRef: Constructor<StatusMessage>? = null

  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun fromJson(reader: JsonReader): StatusMessage {
    var component: String? = null
    var context: MessageContext? = null
    var description: String? = null
    var errorCode: String? = null
    var parameters: Map<String, String>? = null
    var source: String? = null
    var sourceSystem: String? = null
    var title: String? = null
    var type: StatusMessageType? = null
    // -1 sets every bit. Bits 0 to 8 each stand for one property and stay set while that property
    // is absent from the JSON.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          0 -> {
            // An explicit JSON null is accepted here and still clears the bit, so it counts as
            // given rather than absent.
            component = stringAdapter.fromJson(reader)
            mask = mask and 0xfffffffe.toInt()
          }
          1 -> {
            context = contextAdapter.fromJson(reader)
            mask = mask and 0xfffffffd.toInt()
          }
          2 -> {
            description = stringAdapter.fromJson(reader)
            mask = mask and 0xfffffffb.toInt()
          }
          3 -> {
            errorCode = stringAdapter.fromJson(reader)
            mask = mask and 0xfffffff7.toInt()
          }
          4 -> {
            parameters = parametersAdapter.fromJson(reader)
            mask = mask and 0xffffffef.toInt()
          }
          5 -> {
            source = stringAdapter.fromJson(reader)
            mask = mask and 0xffffffdf.toInt()
          }
          6 -> {
            sourceSystem = stringAdapter.fromJson(reader)
            mask = mask and 0xffffffbf.toInt()
          }
          7 -> {
            title = stringAdapter.fromJson(reader)
            mask = mask and 0xffffff7f.toInt()
          }
          8 -> {
            type = typeAdapter.fromJson(reader)
            mask = mask and 0xfffffeff.toInt()
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // After all nine keys are read, mask is -1 with bits 0 to 8 cleared, which is 0xfffffe00. Any
    // other value means at least one key was absent.
    if (mask == 0xfffffe00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return StatusMessage(
          component = component,
          context = context,
          description = description,
          errorCode = errorCode,
          parameters = parameters,
          source = source,
          sourceSystem = sourceSystem,
          title = title,
          type = type
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<StatusMessage> = this.constructorRef ?: StatusMessage::class.java.getDeclaredConstructor(String::class.java, MessageContext::class.java, String::class.java, String::class.java, Map::class.java, String::class.java, String::class.java, String::class.java, StatusMessageType::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Each set bit in the mask makes this constructor use the declared default for that argument.
    // For example, JSON with only "title" and "type" leaves mask 0xfffffe7f, so bits 0 to 6 give
    // defaults for component through sourceSystem. The trailing null fills the marker parameter.
    return localConstructor.newInstance(
        component,
        context,
        description,
        errorCode,
        parameters,
        source,
        sourceSystem,
        title,
        type,
        mask,
        null
    )
  }

  /**
   * Throws on a null message instead of writing JSON null; the nullSafe wrapper is the way to
   * accept nullable values.
   */
  override fun toJson(writer: JsonWriter, value: StatusMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key name is written, even when its value is null. Whether those nulls reach the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("component")
    stringAdapter.toJson(writer, value.component)
    writer.name("context")
    contextAdapter.toJson(writer, value.context)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("errorCode")
    stringAdapter.toJson(writer, value.errorCode)
    writer.name("parameters")
    parametersAdapter.toJson(writer, value.parameters)
    writer.name("source")
    stringAdapter.toJson(writer, value.source)
    writer.name("sourceSystem")
    stringAdapter.toJson(writer, value.sourceSystem)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  /**
   * 35 is the exact length: 21 for the prefix, 13 for "StatusMessage" and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("StatusMessage").append(')')
  }
}
