/*
 * Links a TextInputLayout's EditText to an input model. Typed text goes out through onChanged,
 * outside text comes in through updates, and validation results reach onValidityChanged. Every
 * subscription goes into the given CompositeDisposable, so clearing it ends the binding. While the
 * field is focused, non-valid results wait 750 ms before they are shown.
 */
package at.upstream.salsa.util

import android.text.Editable
import android.text.TextWatcher
import at.upstream.salsa.models.common.ValidationResult
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding4.view.focusChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import java.util.concurrent.TimeUnit
import timber.log.Timber

fun TextInputLayout.bindToValidationResult(validity: Observable<ValidationResult>, updates: Observable<String>, onChanged: (input: String) -> Unit, onDestroyViewDisposable: CompositeDisposable, onValidityChanged: (textInputLayout: TextInputLayout, validationResult: ValidationResult) -> Unit) {
    // Subscriptions are created inside this listener, so nothing is bound before an EditText is
    // attached.
    addOnEditTextAttachedListener { layout ->
        bindValidationSubscriptions(this, validity, onChanged, onDestroyViewDisposable, onValidityChanged, updates, layout)
    }
}

private fun bindValidationSubscriptions(textInputLayout: TextInputLayout, validity: Observable<ValidationResult>, onChanged: (input: String) -> Unit, onDestroyViewDisposable: CompositeDisposable, onValidityChanged: (textInputLayout: TextInputLayout, validationResult: ValidationResult) -> Unit, updates: Observable<String>, layout: TextInputLayout) {
    val editText = textInputLayout.editText!!

    editText.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            onChanged(s?.toString().orEmpty())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })

    // Text is only written when it differs, because setText fires afterTextChanged and would
    // otherwise echo the same text back through onChanged and reset the cursor.
    onDestroyViewDisposable += updates.subscribe { text -> if (text != editText.text.toString()) editText.setText(text) }

    // Shared focus state, connected once and disposed together with the view
    val focusStates = editText.focusChanges()
            .skipInitialValue()
            .replay(1)
            .autoConnect(1) { d -> onDestroyViewDisposable.add(d) }

    // A non-valid result that arrives while focused waits 750 ms, and switchMap drops it if a
    // newer result or focus change comes first. Valid results, and any result while unfocused,
    // show at once. Nothing emits until the first focus change, because the initial focus value is
    // skipped.
    val combineLatest = Observables.combineLatest(validity, focusStates)
            .switchMap { (result, isFocused) -> if (result is ValidationResult.Valid && isFocused) Observable.just(result) else if (isFocused) Observable.timer(750, TimeUnit.MILLISECONDS).map { result } else Observable.just(result) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result -> onValidityChanged(textInputLayout, result) }

    onDestroyViewDisposable += combineLatest

    // The first loss of focus re-sends the current text once as a final edit, and errors are only
    // logged.
    onDestroyViewDisposable += focusStates
            .filter { haveFocus -> !haveFocus }
            .firstElement()
            .subscribe(
                    { onChanged(editText.text.toString()) },
                    { Timber.d(it) }
            )
}
