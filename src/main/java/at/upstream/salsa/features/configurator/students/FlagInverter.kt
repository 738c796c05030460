/*
 * Negates each Boolean it tests, the same as BooleanNegator, so a filter passes only false values.
 */
package at.upstream.salsa.features.configurator.students

import io.reactivex.rxjava3.functions.Predicate

internal class FlagInverter : Predicate<Boolean> {

  companion object {
    val instance = FlagInverter()
  }

  /**
   * Returns the negation.
   */
  override fun test(value: Boolean): Boolean = !value
}
