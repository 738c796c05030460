package at.upstream.salsa.features.address

import android.widget.EditText
import at.upstream.salsa.util.ResultWrapper
import com.jakewharton.rxbinding4.view.focusChanges
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit

class ValidityDebouncer(
    private val editText: EditText
) : Function<ResultWrapper<String>, ObservableSource<out ResultWrapper<String>>> {
    // Valid and error results pass through; any other result is shown as valid
    // until the delay has passed or the field has lost focus.
    override fun apply(validity: ResultWrapper<String>) =
        if (validity is ResultWrapper.ValidResult || validity is ResultWrapper.ErrorResult) {
            Observable.just(validity)
        } else {
            // Every item given to ConstantValidityMapper becomes this same validity, and the first item is a
            // ValidResult with the unchanged value; the delay is 750 milliseconds.
            Observable.amb(
                listOf(
                    Observable.timer(750, TimeUnit.MILLISECONDS),
                    editText.focusChanges().filter(InvertBooleanPredicate)
                )
            ).map(ConstantValidityMapper(validity)).startWithItem(ResultWrapper.ValidResult(validity.value))
        }
}
