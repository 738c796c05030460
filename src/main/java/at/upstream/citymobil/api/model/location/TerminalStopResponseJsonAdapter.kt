/*
 * Converts JSON objects to TerminalStopResponse and back, reading only "lines" through a Moshi
 * adapter for List<Line>. fromJson skips unknown names and tracks whether "lines" appeared in a
 * bit mask. Present lines go to the plain constructor. Absent lines go through the cached
 * synthetic defaults constructor, so the class default applies. toJson always writes "lines" from
 * the value's list.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.lines.Line

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

class TerminalStopResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TerminalStopResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lines")

  private val listOfLineAdapter: JsonAdapter<List<Line>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Line::class.java), emptySet(), "lines")

  @Volatile
  private var constructorRef: Constructor<TerminalStopResponse>? = null

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("TerminalStopResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): TerminalStopResponse {
    var lines: List<Line>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null is rejected here instead of falling back to the default; only a
          // missing key uses the empty-list default.
          lines = listOfLineAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lines",
              "lines", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means bit 0 was cleared, which happens only after a non-null list was assigned,
    // so the cast below cannot see null.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      TerminalStopResponse(
          lines = lines as List<Line>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<TerminalStopResponse> = this.constructorRef ?:
          TerminalStopResponse::class.java.getDeclaredConstructor(List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
          }
      // With "lines" absent, lines is null and mask0 is -1. The set bit tells the synthetic
      // constructor to ignore the null and use emptyList() instead.
      localConstructor.newInstance(
          lines,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TerminalStopResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lines")
    listOfLineAdapter.toJson(writer, value_.lines)
    writer.endObject()
  }
}
