/*
 * Keeps a TextInputLayout's EditText and a PassengerValidator text field in step in both
 * directions and reports validation results to a callback. The wiring starts only once the layout
 * has an EditText attached, and it stays alive until the caller disposes the CompositeDisposable
 * it got back. Typed text goes into the field, and the field's values come back into the EditText.
 * Validation output is held back until one of three triggers fires, then combined with focus so
 * that results that are neither valid nor error are delayed while the user is still typing. Losing
 * focus writes the trimmed text into the field.
 */
package app.configurator.models

import at.upstream.salsa.features.configurator.PassengerValidator
import at.upstream.salsa.features.configurator.students.ValidityDebouncer
import at.upstream.salsa.util.ResultWrapper
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Passes every argument unchanged to bindTo.
 */
fun TextInputLayout.bind(
    field: PassengerValidator.Field.Text,
    skipEmptyValidationUntil: Observable<Unit>,
    onValidityChanged: (TextInputLayout, ResultWrapper<String>) -> Unit,
): CompositeDisposable {
    return bindTo(
        field,
        skipEmptyValidationUntil,
        onValidityChanged,
    )
}

/**
 * Returns the disposable at once, but it stays empty until the attach listener runs; disposing it
 * afterwards stops every subscription made in onEditTextAttached.
 */
fun TextInputLayout.bindTo(
    field: PassengerValidator.Field.Text,
    skipEmptyValidationUntil: Observable<Unit>,
    onValidityChanged: (TextInputLayout, ResultWrapper<String>) -> Unit,
): CompositeDisposable {
    val disposable = CompositeDisposable()
    addOnEditTextAttachedListener {
        onEditTextAttached(
            this,
            disposable,
            field,
            skipEmptyValidationUntil,
            onValidityChanged,
        )
    }
    return disposable
}

private fun onEditTextAttached(
    textInputLayout: TextInputLayout,
    disposable: CompositeDisposable,
    field: PassengerValidator.Field.Text,
    skipEmptyValidationUntil: Observable<Unit>,
    onValidityChanged: (TextInputLayout, ResultWrapper<String>) -> Unit,
) {
    val editText = textInputLayout.editText!!
    // skipInitialValue drops the focus state present at subscription. replay(1) with
    // autoConnect(1) shares one focus listener among all subscribers and hands late ones the
    // latest value. The connection is stored in the disposable so it is torn down with everything
    // else.
    val focusTransitions = editText.focusChanges()
        .skipInitialValue()
        .replay(1)
        .autoConnect(1) { disposable.add(it) }

    // textChanges also emits the text already present at subscription, so the field starts from
    // the EditText's current content.
    disposable += editText.textChanges().subscribe {
        field.setValue(it.toString())
    }

    disposable += field.valueStream.subscribe {
        // Without this equality check, setText would fire textChanges, which would set the same
        // value again and loop.
        if (it != editText.text.toString()) {
            editText.setText(it)
        }
    }

    // Whichever of these emits first starts the validation stream
    val observableTriggers = Observable.ambArray(
        skipEmptyValidationUntil,
        field.validationStream
            .skipWhile { it.value.isEmpty() }.map { },
        focusTransitions
            .filter { !it }.map { },
    )

    // The validation stream is not subscribed until a trigger emits. Triggers are the external
    // signal, the first non-empty validated value, or the first loss of focus. For example, a
    // field the user focuses and leaves empty is only flagged once focus leaves it.
    val textValidationState = field.validationStream
        .delaySubscription(observableTriggers)

    // combineLatest needs a value from both sources, so nothing reaches the callback before the
    // first focus change. switchMap drops any pending timer whenever the text or focus changes
    // again. Results are moved to the main thread because timer runs on a background scheduler.
    disposable += Observables.combineLatest(textValidationState, focusTransitions)
        .switchMap<ResultWrapper<String>> r@{ (validatedText, hasFocus) ->
            if (validatedText is ResultWrapper.ValidResult
                || validatedText is ResultWrapper.ErrorResult
            ) {
                // Valid and error results are shown at once, whatever the focus state.
                return@r Observable.just(validatedText)
            }

            // Other states are passed on after a delay while the field has focus
            if (hasFocus) {
                Observable
                    .timer(
                        ValidityDebouncer.DEBOUNCE_DURATION_MILLIS,
                        TimeUnit.MILLISECONDS,
                    )
                    .map { validatedText }
            } else {
                // Without focus there is nothing to wait for, so intermediate states are passed on
                // immediately.
                Observable
                    .just(validatedText)
            }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { validationResult ->
            onValidityChanged.invoke(
                textInputLayout,
                validationResult,
            )
        }

    // On blur the value is trimmed, e.g. " abc " becomes "abc"; valueStream then writes "abc" back
    // into the EditText because it differs. Errors are only logged, which ends this subscription
    // without crashing.
    disposable += focusTransitions
        .filter { !it }
        .subscribe(
            {
                field.setValue(
                    editText.text.toString().trim(),
                )
            },
            { Timber.d(it) },
        )
}
