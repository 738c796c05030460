/*
 * Reads and writes Relation.LineRelation as a JSON object that holds only an entity key. Its value
 * goes through the adapter Moshi supplies for PublicTransportLineAbstract. The type string that
 * Relation sets is neither read nor written here, so the output is just {"entity": {...}}.
 */
package at.upstream.route.api.model.trafficinfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Relation_LineRelationJsonAdapter(moshi: Moshi) : JsonAdapter<Relation.LineRelation>() {
  val options: JsonReader.Options = JsonReader.Options.of("entity")

  val entityAdapter: JsonAdapter<PublicTransportLineAbstract> =
      moshi.adapter(PublicTransportLineAbstract::class.java, emptySet(), "entity")

  override fun fromJson(reader: JsonReader): Relation.LineRelation {
    var entity: PublicTransportLineAbstract? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Any key other than entity, a type key included, is skipped with skipName and then
      // skipValue.
      when (reader.selectName(options)) {
        0 -> entity = entityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entity", "entity",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A null entity already threw unexpectedNull in the loop, and a missing entity throws
    // missingProperty here.
    return Relation.LineRelation(
        entity = entity ?: throw Util.missingProperty("entity", "entity", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Relation.LineRelation?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entity")
    entityAdapter.toJson(writer, value.entity)
    writer.endObject()
  }

  /**
   * 43 is 21 plus 21 plus 1 characters.
   */
  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("Relation.LineRelation").append(')')
  }
}
