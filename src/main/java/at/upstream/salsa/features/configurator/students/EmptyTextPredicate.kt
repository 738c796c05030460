/*
 * Tests whether a ResultWrapper's string value is empty, whichever kind of result it is.
 */
package at.upstream.salsa.features.configurator.students

import at.upstream.salsa.util.ResultWrapper

import io.reactivex.rxjava3.functions.Predicate

internal class EmptyTextPredicate : Predicate<ResultWrapper<String>> {

  companion object {
    val instance = EmptyTextPredicate()
  }

  override fun test(value: ResultWrapper<String>) = value.value.isEmpty()
}
