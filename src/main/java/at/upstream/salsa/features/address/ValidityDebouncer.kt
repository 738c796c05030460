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
            Observable.h0(validity)
        } else {
            // Every item given to ConstantValidityMapper becomes this same validity, and H0 gets a
            // ValidResult with the unchanged value; the delay is 750 milliseconds.
            Observable.c(
                Observable.W0(750, TimeUnit.MILLISECONDS),
                a_2.a(editText).N(InvertBooleanPredicate)
            ).i0(ConstantValidityMapper(validity)).H0(ResultWrapper.ValidResult(validity.value))
        }
}
