/*
 * Wraps an adapter so that a null value is written as an explicit JSON null; reading, and writing
 * non-null values, pass straight to the delegate.
 */
package app.moshi.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * Writes null values explicitly, even when the writer would otherwise omit them.
 */
class NullSerializingJsonAdapter<T>(private val delegate: JsonAdapter<T>) : JsonAdapter<T>() {

    override fun fromJson(reader: JsonReader) = delegate.fromJson(reader)

    override fun toJson(writer: JsonWriter, value: T?) {
        if (value == null) {
            val oldSerializeNulls = writer.serializeNulls
            writer.serializeNulls = true
            try {
                delegate.toJson(writer, value)
            } finally {
                // Restored in finally, even when the delegate throws, so later values on the same
                // writer keep the caller's setting.
                writer.serializeNulls = oldSerializeNulls
            }
        } else {
            delegate.toJson(writer, value)
        }
    }

    override fun toString() = "$delegate.serializeNulls()"
}
