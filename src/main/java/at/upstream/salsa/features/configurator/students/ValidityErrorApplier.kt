/*
 * Forwards each validity result, together with the input layout fixed at construction, to the
 * given error setter, which decides how the layout shows it.
 */
package at.upstream.salsa.features.configurator.students

import at.upstream.salsa.util.ResultWrapper

import com.google.android.material.textfield.TextInputLayout

import io.reactivex.rxjava3.functions.Consumer

internal class ValidityErrorApplier(
  private val errorSetter: Function2<TextInputLayout, ResultWrapper<String>, Unit>,
  private val layout: TextInputLayout,
) : Consumer<ResultWrapper<String>> {
  override fun accept(result: ResultWrapper<String>) {
    errorSetter.invoke(layout, result)
  }
}
