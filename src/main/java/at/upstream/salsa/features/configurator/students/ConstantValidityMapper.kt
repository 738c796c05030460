package at.upstream.salsa.features.configurator.students

import at.upstream.salsa.util.ResultWrapper

import io.reactivex.rxjava3.functions.Function

/**
 * Ignores its input and always returns the validity given at construction.
 */
internal class ConstantValidityMapper(private val validity: ResultWrapper<String>) : Function<Any, ResultWrapper<String>> {
  override fun apply(value: Any): ResultWrapper<String> = validity
}
