/*
 * Negates each Boolean it tests, so an RxJava filter using the shared instance passes only false
 * values.
 */
package at.upstream.salsa.features.configurator.students

import io.reactivex.rxjava3.functions.Predicate

internal class BooleanNegator : Predicate<Boolean> {

  companion object {
    val instance = BooleanNegator()
  }

  /**
   * Returns the negation.
   */
  override fun test(value: Boolean): Boolean = !value
}
