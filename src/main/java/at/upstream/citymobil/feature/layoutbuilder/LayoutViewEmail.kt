/*
 * Renders an email field of a dynamic form and mirrors the plain text field: focus and text-change
 * subscriptions on the inner TextInputEditText lead to updateValidityText, which sets the
 * TextInputLayout error and then calls callback.onValueChanged. Unlike the text field, showError
 * writes outside messages straight into the same layout, and an empty invalid entry gets a blank
 * error instead of the validation text. skipNextValidation lets one setTextValue call fill the
 * field without an error. build must run first, because callback, field and the child views all
 * come from it.
 */
package at.upstream.citymobil.feature.layoutbuilder

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import at.upstream.citymobil.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding4.view.RxView
import com.jakewharton.rxbinding4.widget.RxTextView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import j.f0.q_2
import j.f0.r
import timber.log.Timber

class LayoutViewEmail(context: Context) : FrameLayout(context, null), LayoutView {

    private lateinit var callback: LayoutBuilder.Callback
    private lateinit var field: LayoutDefField
    /**
     * Raised by setTextValue and cleared by the next text-change event, so only that one event
     * skips validation.
     */
    override var skipNextValidation = false
    private val compositeDisposable = CompositeDisposable()

    override fun build(
        callback: LayoutBuilder.Callback,
        field: LayoutDefField,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) {
        this.field = field
        this.callback = callback
        inflater.inflate(at.wienerlinien.wienmobillab.R.layout.dynamic_form_email, this)
        val descriptionTextInputLayout: TextInputLayout = findViewById(R.id.tilFormEmail)

        // The hint is the description plus " *" when required, so a required "Email" becomes
        // "Email *" before r.G0 and q_2.n are applied.
        descriptionTextInputLayout.hint =
            q_2.n(r.G0(field.description + if (field.required) " *" else "").toString())

        // focus changes, skipping the initial value
        h.a.a.f.a.a(
            compositeDisposable,
            RxView.b(findViewById<TextInputEditText>(R.id.etFormEmail))
                .S0()
                .t0({ updateValidityText(it) }, { Timber.e(it) })
        )

        // text change events, skipping the initial value, handled on the main thread
        h.a.a.f.a.a(
            compositeDisposable,
            RxTextView.c(findViewById<TextInputEditText>(R.id.etFormEmail))
                .S0()
                .c0(AndroidSchedulers.mainThread())
                .t0({
                    if (skipNextValidation) {
                        skipNextValidation = false
                    } else {
                        updateValidityText()
                    }
                }, {
                    Timber.e(it)
                })
        )

        applyEditableState(findViewById<TextInputEditText>(R.id.etFormEmail), field.readOnly)
    }

    override fun findViewToScrollTo() = this

    override fun showError(text: String) {
        // Replaces whatever updateValidityText last set, and the next validation pass overwrites
        // this message again.
        findViewById<TextInputLayout>(R.id.tilFormEmail).error = text
    }

    override fun getTextValue(): String = findViewById<TextInputEditText>(R.id.etFormEmail).text.toString()

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        this.skipNextValidation = skipValidation
        findViewById<TextInputEditText>(R.id.etFormEmail).setText(text ?: "")
    }

    override fun requestViewFocus() {
        findViewById<TextInputEditText>(R.id.etFormEmail).requestFocus()
    }

    /**
     * All three checks must pass: content when required, a length between minLength and maxLength
     * inclusive, and validateFormat when set. For example, with required set and minLength 3, an
     * empty field fails both the content check and the length check.
     */
    override fun isValid(): Boolean {
        val hasContent: Boolean =
            !field.required || findViewById<TextInputEditText>(R.id.etFormEmail).text?.let { it.isNotEmpty() } ?: false
        var textLengthValid = false
        findViewById<TextInputEditText>(R.id.etFormEmail).text?.let {
            textLengthValid = (it.length >= field.minLength && it.length <= field.maxLength)
        }
        var regexValid = true
        field.validateFormat?.let {
            regexValid = it.toRegex().d(findViewById<TextInputEditText>(R.id.etFormEmail).text ?: "")
        }

        return hasContent && textLengthValid && regexValid
    }

    private fun updateValidityText(hasFocus: Boolean) {
        // Losing focus validates. Gaining focus only forwards hasFocus, which is always true on
        // this branch, to the callback.
        if (!hasFocus) {
            updateValidityText()
        } else {
            Timber.e("onFocusChanged()")
            callback.onFocusChanged(hasFocus)
        }
    }

    private fun updateValidityText() {
        findViewById<TextInputLayout>(R.id.tilFormEmail).error =
            if (!isValid()) { // don't show if content is valid
                // Empty but invalid text gets RxView single space, so the layout enters its error state
                // without showing RxView message. Non-empty invalid text shows the validation text.
                if (getTextValue().isEmpty()) " " else getNonEmptyValidationText(field.validationText)
            } else {
                null
            }

        // The callback is told of every validation pass, whether the field is valid or not.
        callback.onValueChanged()
    }

    override fun onDetachedFromWindow() {
        compositeDisposable.e()
        super.onDetachedFromWindow()
    }
}
