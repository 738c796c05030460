package at.upstream.salsa.features.configurator.students

import at.upstream.salsa.util.ResultWrapper

import com.google.android.material.textfield.TextInputLayout

import functional.f_2

import kg.n_2

internal class ValidityErrorApplier(
  private val errorSetter: n_2<TextInputLayout, ResultWrapper<String>, Unit>,
  private val layout: TextInputLayout,
) : f_2<ResultWrapper<String>> {
  /**
   * The bound layout is always the target; errorSetter decides how the result is shown.
   */
  override fun accept(it: ResultWrapper<String>) {
    errorSetter.invoke(layout, it)
  }
}
