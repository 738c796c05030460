/*
 * Turns each validity result into a stream for use with flatMap or switchMap. Valid and error
 * results are emitted at once. Any other result is first shown as valid and is re-emitted
 * unchanged only when a timer fires or the edit text reports lost focus, whichever comes first.
 * Because focusChanges emits the current focus state on subscription, an unfocused field wins the
 * race at once.
 */
package at.upstream.salsa.features.configurator.students

import android.widget.EditText

import at.upstream.salsa.util.ResultWrapper

import com.jakewharton.rxbinding4.view.focusChanges

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

import io.reactivex.rxjava3.functions.Function

import java.util.concurrent.TimeUnit

internal class ValidityDebouncer(
  private val editText: EditText,
) : Function<ResultWrapper<String>, ObservableSource<out ResultWrapper<String>>> {

  // Other results are shown as valid at first and only passed on after a delay or once the field loses focus.
  override fun apply(validity: ResultWrapper<String>): ObservableSource<out ResultWrapper<String>> =
    when (validity) {
      is ResultWrapper.ValidResult<*> -> Observable.just(validity)
      is ResultWrapper.ErrorResult<*> -> Observable.just(validity)
      else ->
        Observable.ambArray(
          Observable.timer(DEBOUNCE_DURATION_MILLIS, TimeUnit.MILLISECONDS),
          editText.focusChanges().filter(BooleanNegator.instance),
        ).map(ConstantValidityMapper(validity))
          .startWithItem(ResultWrapper.ValidResult(validity.value))
    }

  companion object {
    /**
     * For example, text typed into a focused field shows as valid until 750 ms later, unless focus
     * is lost sooner.
     */
    const val DEBOUNCE_DURATION_MILLIS = 750L
  }
}
