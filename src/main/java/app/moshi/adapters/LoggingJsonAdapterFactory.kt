/*
 * Puts a logging layer around every adapter Moshi builds while this factory is registered.
 * Creating an adapter, reading and writing each catch exceptions, log them at debug level through
 * Timber and rethrow them unchanged, so apart from the log entry the behaviour stays the same.
 */
package app.moshi.adapters

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import timber.log.Timber
import java.lang.reflect.Type

/**
 * Wraps every adapter so that errors while creating, reading or writing are logged before being rethrown.
 */
class LoggingJsonAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        try {
            // nextAdapter asks only the factories after this one, so the lookup never loops back
            // here. If no later factory handles the type, its exception is logged below and
            // rethrown.
            val delegate = moshi.nextAdapter<Any>(this, type, annotations)
            return LoggingJsonAdapter(delegate)
        } catch (e: Exception) {
            Timber.d(e)
            throw e
        }
    }

    class LoggingJsonAdapter(private val delegate: JsonAdapter<Any>) : JsonAdapter<Any>() {

        override fun fromJson(reader: JsonReader): Any? {
            try {
                return delegate.fromJson(reader)
            } catch (e: Exception) {
                Timber.d(e)
                throw e
            }
        }

        override fun toJson(writer: JsonWriter, value: Any?) {
            try {
                delegate.toJson(writer, value)
            } catch (e: Exception) {
                Timber.d(e)
                throw e
            }
        }
    }
}
