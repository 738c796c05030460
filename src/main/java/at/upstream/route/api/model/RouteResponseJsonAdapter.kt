/*
 * Reads and writes RouteResponse as a JSON object with the keys routes and relatedRoutes, passing
 * each value to an adapter built from the Moshi instance. fromJson records in a bit mask which of
 * the two properties it read. When both were present it calls the primary constructor; otherwise
 * it calls the reflective Kotlin defaults constructor, whose lookup is cached in constructorRef.
 * toJson writes both keys in a fixed order.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("UNUSED_PARAMETER")
internal class RouteResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RouteResponse>() {
  /**
   * selectName returns an index into this list, so in fromJson 0 is routes and 1 is relatedRoutes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("routes", "relatedRoutes")

  private val routesAdapter: JsonAdapter<List<Route>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Route::class.java), emptySet(),
      "routes")

  private val relatedRoutesAdapter: JsonAdapter<RelatedRoutes?> =
      moshi.adapter(RelatedRoutes::class.java, emptySet(), "relatedRoutes")

  @Volatile
  private var constructorRef: Constructor<RouteResponse>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RouteResponse").append(')') }

  override fun fromJson(reader: JsonReader): RouteResponse {
    var routes_: List<Route>? = null
    // Starts with all bits set; reading routes clears bit 0 and reading relatedRoutes clears bit
    // 1, so a set bit marks a property left to its constructor default.
    var mask0 = -1
    var relatedRoutes: RelatedRoutes? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null for routes fails here, while an absent key only leaves bit 0
            // set.
            routes_ = routesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routes", "routes",
                reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            relatedRoutes = relatedRoutesAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading both gives 0xfffffffc; a missing relatedRoutes leaves 0xfffffffe and takes the
    // reflective branch.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RouteResponse(
          routes = routes_ as List<Route>,
          relatedRoutes = relatedRoutes
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RouteResponse> = this.constructorRef ?:
          RouteResponse::class.java.getDeclaredConstructor(List::class.java,
          RelatedRoutes::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          routes_,
          relatedRoutes,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RouteResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("routes")
    routesAdapter.toJson(writer, value_.routes)
    writer.name("relatedRoutes")
    relatedRoutesAdapter.toJson(writer, value_.relatedRoutes)
    writer.endObject()
  }
}
