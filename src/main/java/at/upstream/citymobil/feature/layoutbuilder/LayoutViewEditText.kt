/*
 * Renders one text field of a dynamic form. build inflates the layout, sets the hint, subscribes
 * to focus and text changes of the inner TextInputEditText, and applies the field's read-only
 * state. Both streams lead to updateValidityText, which runs isValid, sets or clears the
 * TextInputLayout error, and then reports the field to the callback. setTextValue and the
 * text-change subscriber share skipNextValidation, so one programmatic fill can pass without
 * showing an error. build must run before any other member, because callback and field are
 * lateinit and the child views exist only after inflation.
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
import timber.log.Timber

/**
 * Single-line form input built from RxView LayoutDefField. It validates when focus leaves the field and
 * on every text change, and shows the field's validation text as the input layout's error.
 */
class LayoutViewEditText(context: Context) : FrameLayout(context), LayoutView {

    private lateinit var callback: LayoutBuilder.Callback
    private lateinit var field: LayoutDefField
    /**
     * Set by setTextValue and cleared by the next text-change event, so it suppresses exactly one
     * validation pass.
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
        inflater.inflate(at.wienerlinien.wienmobillab.R.layout.dynamic_form_edittext, this)
        val descriptionTextInputLayout: TextInputLayout = findViewById(R.id.tilFormEditText)

        // Required fields get " *" appended, so a required "Name" becomes "Name *" before it
        // reaches q_2.n.
        descriptionTextInputLayout.hint =
            q_2.n(field.description + if (field.required) " *" else "")

        // focus changes, skipping the initial value
        h.a.a.f.a.a(
            compositeDisposable,
            RxView.b(findViewById<TextInputEditText>(R.id.etFormEditText))
                .S0()
                .t0({ updateValidityText(it) }, { Timber.e(it) })
        )

        // text change events, skipping the initial value, handled on the main thread
        h.a.a.f.a.a(
            compositeDisposable,
            RxTextView.c(findViewById<TextInputEditText>(R.id.etFormEditText))
                .S0()
                .c0(AndroidSchedulers.mainThread())
                .t0({
                    // The flag is consumed here, on the text event that follows setText, not in
                    // setTextValue itself.
                    if (skipNextValidation) {
                        skipNextValidation = false
                    } else {
                        updateValidityText()
                    }
                }, {
                    Timber.e(it)
                })
        )

        applyEditableState(findViewById<TextInputEditText>(R.id.etFormEditText), field.readOnly)
    }

    override fun findViewToScrollTo() = this

    override fun showError(text: String) {
        // do nothing
    }

    override fun getTextValue(): String = findViewById<TextInputEditText>(R.id.etFormEditText).text.toString()

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        this.skipNextValidation = skipValidation
        findViewById<TextInputEditText>(R.id.etFormEditText).setText(text ?: "")
    }

    override fun requestViewFocus() {
        findViewById<TextInputEditText>(R.id.etFormEditText).requestFocus()
    }

    override fun isValid(): Boolean {
        // Optional fields always pass this check, and required ones pass only with at least one
        // character.
        val hasContent: Boolean =
            !field.required || findViewById<TextInputEditText>(R.id.etFormEditText).text?.let { it.isNotEmpty() } ?: false
        // Starts false, so a null Editable fails the length check. With minLength 2 and maxLength
        // 5, "abc" (3) passes and "abcdef" (6) fails.
        var textLengthValid = false
        findViewById<TextInputEditText>(R.id.etFormEditText).text?.let {
            textLengthValid = (it.length >= field.minLength && it.length <= field.maxLength)
        }
        // Without validateFormat no pattern check applies. Otherwise the compiled pattern is
        // applied to the text, with null treated as empty.
        var regexValid = true
        field.validateFormat?.let {
            regexValid = it.toRegex().d(findViewById<TextInputEditText>(R.id.etFormEditText).text ?: "")
        }

        return hasContent && textLengthValid && regexValid
    }

    private fun updateValidityText(hasFocus: Boolean) {
        // Losing focus validates. Gaining focus only tells the callback and leaves the current
        // error text unchanged.
        if (!hasFocus) {
            updateValidityText()
        } else {
            Timber.e("onFocusChanged()")
            callback.onFocusChanged(hasFocus)
        }
    }

    private fun updateValidityText() {
        findViewById<TextInputLayout>(R.id.tilFormEditText).error =
            if (!isValid()) getNonEmptyValidationText(field.validationText) else null
        callback.onEditTextChanged(field)
    }

    override fun onDetachedFromWindow() {
        compositeDisposable.e()
        super.onDetachedFromWindow()
    }
}
