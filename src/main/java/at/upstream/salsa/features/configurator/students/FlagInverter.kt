package at.upstream.salsa.features.configurator.students

import functional.k_2

internal class FlagInverter : k_2<Boolean> {

  companion object {
    val instance = FlagInverter()
  }

  /**
   * Returns the negation; a null value fails the !! with a NullPointerException.
   */
  override fun test(value: Boolean?): Boolean = !value!!
}
