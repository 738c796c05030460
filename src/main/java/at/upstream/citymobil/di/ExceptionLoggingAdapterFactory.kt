/*
 * Wraps each adapter Moshi looks up in a LoggingAdapter. Its reads and writes log any exception
 * through Timber at debug level and then rethrow it, so callers still see the failure. Errors
 * during the adapter lookup itself are logged and rethrown the same way.
 */
package at.upstream.citymobil.di

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import timber.log.Timber
import java.lang.reflect.Type

/**
 * Wraps every adapter so that failures are logged before being rethrown.
 */
internal class ExceptionLoggingAdapterFactory : JsonAdapter.Factory {

	override fun create(

	 type: Type,

	 annotations: Set<Annotation>,

	 moshi: Moshi

	): JsonAdapter<*> {
		try {
			// nextAdapter skips this factory, so the wrapped adapter comes from factories added
			// later. The !! turns a null result into an exception that the catch logs.
			val adapter = moshi.nextAdapter<Any>(this, type, annotations)!!
			return LoggingAdapter(adapter)
		} catch (exc: Exception) {
			Timber.d(exc)
			throw exc
		}
	}

	class LoggingAdapter(

	 private val adapter: JsonAdapter<Any>

	) : JsonAdapter<Any>() {

		override fun fromJson(

		 reader: JsonReader

		): Any? {
			try {
				return adapter.fromJson(reader)
			} catch (exc: Exception) {
				Timber.d(exc)
				throw exc
			}
		}

		override fun toJson(

		 writer: JsonWriter,

		 value: Any?

		) {
			try {
				adapter.toJson(writer, value)
			} catch (exc: Exception) {
				Timber.d(exc)
				throw exc
			}
		}
	}
}
