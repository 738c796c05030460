/*
 * Password input for a dynamically built form, with a second confirmation input added when
 * field.confirm is set. build inflates the layouts, sets the hints and subscribes through
 * RxBinding to focus and text-change events of each edit text; a CompositeDisposable holds these
 * subscriptions and is cleared on detach. Text changes validate the field live and report to the
 * callback, losing focus re-validates and may flag a mismatch on the confirm field, and gaining
 * focus only notifies the callback. setTextValue and setTextValueConfirm can arm one-shot flags
 * that suppress validation for the single text change they cause. Validity combines the required,
 * length and optional regex rules with an exact match between the two inputs.
 */
package at.upstream.citymobil.feature.layoutbuilder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import at.wienerlinien.wienmobillab.R

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.textChangeEvents

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import j.f0.q

import timber.log.Timber

class LayoutViewPassword(context: Context) : LinearLayout(context, null), LayoutView {

    companion object {
        /**
         * setValidityText compares field.name with this value and gives that field a blank error
         * instead of the validation text.
         */
        private const val currentPasswordFieldName = "currentPassword"
    }

    private val errorPasswordMismatch = context.getString(R.string.form_password_error_not_identical)

    private lateinit var callback: LayoutBuilder.Callback

    private lateinit var field: LayoutDefField

    /**
     * Armed by setTextValueConfirm and reset by the next confirm text-change event, which then
     * skips validation once.
     */
    private var skipNextValidationConfirm = false
    /**
     * Same one-shot role for the main password input, armed by setTextValue.
     */
    override var skipNextValidation = false

    /**
     * Holds all subscriptions made in build; cleared in onDetachedFromWindow.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Returns the whole layout so scrolling brings both inputs into view.
     */
    override fun findViewToScrollTo(): LayoutViewPassword {
        return this
    }

    /**
     * With allowAnyEmpty true, a pair where either side is empty counts as matching, so no
     * mismatch shows while only one input is filled; e.g. "abc" and "" give true with
     * allowAnyEmpty and false without it.
     */
    private fun doPasswordsMatch(allowAnyEmpty: Boolean): Boolean {
        val password = getTextValue()
        val confirm = getTextValueConfirm()
        return (allowAnyEmpty && (password.isEmpty() || confirm.isEmpty())) || password == confirm
    }

    override fun applyEditableState(view: View, readOnly: Boolean?) {
        super<LayoutView>.applyEditableState(view, readOnly)
    }

    override fun build(
        callback: LayoutBuilder.Callback,
        field: LayoutDefField,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) {
        this.field = field
        this.callback = callback

        // Vertical so the confirm layout, when inflated, stacks below the password layout.
        orientation = VERTICAL
        inflater.inflate(R.layout.dynamic_form_password, this)

        with(findViewById<TextInputLayout>(at.upstream.citymobil.R.id.tilFormPassword)) {
            // Required fields get " *" appended, e.g. description "Password" becomes "Password *"
            // before being passed on.
            hint = q.n(field.description + (if (field.required) " *" else ""))
        }

        // skipInitialValue drops the focus state emitted on subscription, so only real focus
        // changes reach the handler; stream errors are logged.
        compositeDisposable += findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etFormPassword).focusChanges().skipInitialValue().subscribe({ hasFocus ->
            onFocusChangedPassword(hasFocus)
        }, { Timber.e(it) })

        // The handler touches views, hence delivery on the main thread; skipping the initial value
        // avoids validating the untouched field during build.
        compositeDisposable += findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etFormPassword).textChangeEvents()
            .skipInitialValue()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onTextChangedPassword()
            }, { Timber.e(it) })

        // The confirm views exist only in this branch, so code reading them either checks
        // field.confirm first or is reached only through the subscriptions made here.
        if (field.confirm) {
            inflater.inflate(R.layout.dynamic_form_password_confirm, this)

            with(findViewById<TextInputLayout>(at.upstream.citymobil.R.id.tilFormPasswordConfirm)) {
                // Hint is the description, a space, the appendix string and " *" when required.
                hint = q.n(
                    field.description + " " + context.getString(R.string.form_confirmField_title_appendix) + (if (field.required) " *" else "")
                )
            }

            compositeDisposable += findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etFormPasswordConfirm).focusChanges().skipInitialValue().subscribe({ hasFocus ->
                onFocusChangedConfirm(hasFocus)
            }, { Timber.e(it) })

            compositeDisposable += findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etFormPasswordConfirm).textChangeEvents()
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onTextChangedConfirm()
                }, { Timber.e(it) })

            applyEditableState(findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etFormPasswordConfirm), field.readOnly)
        }

        applyEditableState(findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etFormPassword), field.readOnly)
    }

    override fun getActivityFromView(view: View): AppCompatActivity {
        return super<LayoutView>.getActivityFromView(view)
    }

    override fun getNonEmptyValidationText(text: String?): String {
        return super<LayoutView>.getNonEmptyValidationText(text)
    }

    override fun getTextValue(): String {
        return findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etFormPassword).text.toString()
    }

    fun getTextView(): TextView {
        return findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etFormPassword)
    }

    private fun getTextValueConfirm(): String {
        return findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etFormPasswordConfirm).text.toString()
    }

    private fun isValid(text: String): Boolean {
        // An empty optional value passes this check, but the length check still applies: with
        // minLength 8, "" fails.
        val required = field.required == false || text.isNotEmpty()
        // Inclusive range; minLength 8 and maxLength 64 accept 8 to 64 characters.
        val lengthValid = text.length in field.minLength..field.maxLength
        // The regex is compiled on every call, and matches requires the whole text to match, not a
        // substring.
        val formatValid = field.validateFormat == null
                || text.matches(Regex(pattern = field.validateFormat!!))
        return required && lengthValid && formatValid
    }

    override fun isValid(): Boolean {
        // Only the main input is checked against the rules; the confirm input counts only through
        // equality.
        return isValid(true)
    }

    private fun isValid(mustMatch: Boolean): Boolean {
        val isValid = isValid(getTextValue())
        // Passing false makes an empty confirm input a mismatch once the password is filled, e.g.
        // "secret12" and "" is invalid.
        return if (mustMatch && field.confirm) {
            isValid && doPasswordsMatch(false)
        } else isValid
    }

    override fun onDetachedFromWindow() {
        // Disposes the build subscriptions when the view leaves the window; clear, unlike dispose,
        // leaves the container usable if build runs again.
        compositeDisposable.clear()
        super.onDetachedFromWindow()
    }

    private fun onFocusChangedConfirm(isFocused: Boolean) {
        // On focus loss the confirm text is checked against the field rules, then the mismatch
        // error may replace that result.
        if (!isFocused) {
            val text = getTextValueConfirm()
            setValidityText(findViewById<TextInputLayout>(at.upstream.citymobil.R.id.tilFormPasswordConfirm), isValid(text), text)
            showPasswordMismatchIfNecessary()
        } else {
            Timber.e("onFocusChanged()")
            callback.onFocusChanged(isFocused)
        }
    }

    private fun onFocusChangedPassword(isFocused: Boolean) {
        if (!isFocused) {
            val text = getTextValue()
            setValidityText(findViewById<TextInputLayout>(at.upstream.citymobil.R.id.tilFormPassword), isValid(text), text)
            showPasswordMismatchIfNecessary()
        } else {
            Timber.e("onFocusChanged()")
            callback.onFocusChanged(isFocused)
        }
    }

    private fun onTextChangedConfirm() {
        // The armed flag swallows exactly one text change, the one setText caused, then resets.
        if (skipNextValidationConfirm) {
            skipNextValidationConfirm = false
        } else {
            val isTextValid = isValid(getTextValueConfirm())
            // Passing true tolerates an empty password, so filling the confirm input first shows
            // no mismatch.
            val isMatchIfNecessary = field.confirm && doPasswordsMatch(true)
            if (getTextValueConfirm().isEmpty()) {
                findViewById<TextInputLayout>(at.upstream.citymobil.R.id.tilFormPasswordConfirm).error = null
            } else {
                // A rule failure wins over a mismatch: with minLength 8, confirm "ab" shows the
                // validation text even when the password is "ab" too.
                findViewById<TextInputLayout>(at.upstream.citymobil.R.id.tilFormPasswordConfirm).error = if (isTextValid == false) {
                    getNonEmptyValidationText(field.validationText)
                } else if (isMatchIfNecessary == false) {
                    errorPasswordMismatch
                } else {
                    null
                }
            }
        }
        // The callback is told about every change, skipped ones included.
        callback.onPasswordConfirmChanged()
    }

    private fun onTextChangedPassword() {
        if (skipNextValidation) {
            skipNextValidation = false
        } else {
            val text = getTextValue()
            val isTextValid = isValid(text)
            val isMatchIfNecessary = field.confirm && doPasswordsMatch(true)
            val textInputLayout = findViewById<TextInputLayout>(at.upstream.citymobil.R.id.tilFormPassword)
            setValidityText(textInputLayout, isTextValid, text)
            if (text.isEmpty()) {
                // The ?. lets this run without a confirm layout; emptying the password clears any
                // mismatch error on the confirm input.
                findViewById<TextInputLayout>(at.upstream.citymobil.R.id.tilFormPasswordConfirm)?.error = null
            } else {
                if (field.confirm) {
                    // The mismatch error is placed on the confirm input, not on the password
                    // input.
                    findViewById<TextInputLayout>(at.upstream.citymobil.R.id.tilFormPasswordConfirm).error = if (isMatchIfNecessary == false) {
                        errorPasswordMismatch
                    } else {
                        null
                    }
                }
            }
        }
        // Notified on every change, including ones whose validation was skipped.
        callback.onPasswordChanged()
    }

    override fun requestViewFocus() {
        findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etFormPassword).apply {
            requestFocus()
        }
    }

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        // The flag must be set before setText, because setText fires the text-change event that
        // reads and resets it; null becomes "".
        skipNextValidation = skipValidation
        findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etFormPassword).setText(text ?: "")
    }

    /**
     * Calling this without a confirm layout fails on the lookup below.
     */
    fun setTextValueConfirm(text: String, skipValidation: Boolean = false) {
        skipNextValidationConfirm = skipValidation
        findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etFormPasswordConfirm).setText(text)
    }

    private fun setValidityText(
        textInputLayout: TextInputLayout,
        isValid: Boolean,
        textValue: String
    ) {
        // Empty text never shows an error here; a missing required value surfaces only through
        // isValid().
        if (textValue.isEmpty()) {
            textInputLayout.error = null
        } else {
            // the current-password field is only marked as invalid, without a message
            textInputLayout.error =
                if (isValid) null else if (field.name != currentPasswordFieldName) getNonEmptyValidationText(
                    field.validationText
                ) else " "
        }
    }

    /**
     * The next text change or focus loss on the password input overwrites this message through
     * setValidityText.
     */
    override fun showError(text: String) {
        findViewById<TextInputLayout>(at.upstream.citymobil.R.id.tilFormPassword).error = text
    }

    private fun showPasswordMismatchIfNecessary() {
        // Only sets the mismatch error and never clears it; it fires when both inputs are
        // non-empty and differ.
        if (field.confirm &&
            getTextValueConfirm().isNotEmpty() &&
            !doPasswordsMatch(true)) {
            findViewById<TextInputLayout>(at.upstream.citymobil.R.id.tilFormPasswordConfirm).error = errorPasswordMismatch
        }
    }
}
