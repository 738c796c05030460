/*
 * Marks a JSON value with the SerializeNull qualifier so that its adapter is wrapped in
 * NullSerializingJsonAdapter. Factory removes this qualifier, asks Moshi for the next adapter for
 * the same type and remaining qualifiers, and wraps that adapter.
 */
package at.upstream.salsa.api.moshi

import app.moshi.adapters.NullSerializingJsonAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class SerializeNull {
    companion object {
        object Factory : JsonAdapter.Factory {
            override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
                // Returns null when SerializeNull is not among the annotations, so Moshi goes on
                // to its other factories.
                val nextAnnotations = Types.nextAnnotations(
                    annotations,
                    SerializeNull::class.java
                ) ?: return null

                return NullSerializingJsonAdapter(moshi.nextAdapter<Any>(this, type, nextAnnotations))
            }
        }
    }
}
