/*
 * Shows a form field whose date is chosen in a spinner dialog rather than typed, and keeps the
 * chosen LocalDate beside its formatted text. build stores the field and callback, sets the hint,
 * blocks text input and opens the picker on click or on gaining focus. A submitted date goes
 * through setDate into the edit text. The text change stream then refreshes the error text, unless
 * skipNextValidation asks it to skip that one update, and the callback hears of the change last.
 * Validity is judged from the shown text, not from date.
 */
package at.upstream.citymobil.feature.layoutbuilder

import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import at.upstream.citymobil.R
import at.upstream.citymobil.common.ui.DateSpinnerDialogFragment

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import util.date.format.DateTimeMillis

import com.jakewharton.rxbinding4.widget.textChangeEvents

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import j.f0.q_2

import org.threeten.bp.LocalDate

import timber.log.Timber

class LayoutViewDate(context: Context) : FrameLayout(context), LayoutView,
    DateSpinnerDialogFragment.OnDateSpinnerListener {
    private val compositeDisposable = CompositeDisposable()
    private var callback: LayoutBuilder.Callback? = null
    private lateinit var field: LayoutDefField
    /**
     * Changed only through setDate, which also updates the shown text.
     */
    var date: LocalDate? = null
        private set

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        this.skipNextValidation = skipValidation
        editText.setText(text ?: "")
    }

    override fun getTextValue(): String = editText.text.toString()

    override var skipNextValidation: Boolean = false

    override fun findViewToScrollTo(): LayoutViewDate = this

    /**
     * An optional field is always valid. A required field is valid only while it shows some text,
     * which happens once a date has been set.
     */
    override fun isValid(): Boolean = !field.required || getTextValue().isNotEmpty()

    override fun build(
        callback: LayoutBuilder.Callback,
        field: LayoutDefField,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) {
        this.field = field
        this.callback = callback

        inflater.inflate(at.wienerlinien.wienmobillab.R.layout.dynamic_form_date, this)
        // Required fields get " *" appended to their description for the hint.
        textInputLayout.hint =
            q_2.n(field.description.plus(if (field.required) " *" else ""))
        // TYPE_NULL requests no text editing, so values arrive through setDate or setTextValue.
        editText.inputType = InputType.TYPE_NULL


        // skipInitialValue drops the event emitted on subscribe, so an empty required field shows
        // no error before anything has been set.
        compositeDisposable +=
            editText
                .textChangeEvents()
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The flag suppresses only one change event and is then cleared. For
                        // example, setDate(d, true) sets the text without showing or clearing an
                        // error.
                        if (skipNextValidation) {
                            skipNextValidation = false
                        } else {
                            updateValidityText(field)
                        }
                    },
                    { error -> Timber.e(error) }
                )
        // Future dates are allowed when no options are given.
        val allowFutureDate = options?.allowFutureDate ?: true
        editText.setOnClickListener { showDatePicker(allowFutureDate) }
        // Gaining focus, such as from requestViewFocus, opens the picker too.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                showDatePicker(allowFutureDate)
            }
        }

        editText.applyEditableState(field.readOnly)
    }

    override fun onDetachedFromWindow() {
        compositeDisposable.e()
        super.onDetachedFromWindow()
    }

    override fun requestViewFocus() {
        editText.requestFocus()
    }

    override fun showError(text: String) {
        // no op
    }

    private val textInputLayout: TextInputLayout by lazy { findViewById<TextInputLayout>(R.id.tilFormDate) }
    private val editText: TextInputEditText by lazy { findViewById<TextInputEditText>(R.id.etFormDate) }

    private fun updateValidityText(field: LayoutDefField) {
        val error = if (isValid()) {
            null
        } else {
            getNonEmptyValidationText(field.validationText)
        }

        // A null error clears any message shown earlier.
        textInputLayout.error = error
    }

    private fun showDatePicker(allowFutureDate: Boolean) {
        // remove soft keyboard
        val inputMethodManager =
            editText.context.getSystemService("input_method") as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0)


        val activity = getActivityFromView(this)
        if (activity != null) {
            // LocalDate.now() is passed as maxDate only when future dates are disallowed;
            // otherwise null is passed.
            val maxDate = if (allowFutureDate) null else LocalDate.now();
            val dialogFragment: DateSpinnerDialogFragment =
                DateSpinnerDialogFragment.newInstance(date, maxDate)
            // The dialog cannot be dismissed by a back press or an outside touch.
            dialogFragment.setCancelable(false)
            dialogFragment.setListener(this)
            dialogFragment.show(activity.supportFragmentManager, "")
        } else {
            Timber.d("Unable to find the activity")
        }
    }

    fun setDate(date: LocalDate?, skipValidation: Boolean) {
        this.date = date
        // A null date and a null formatting result both give empty text, so isValid() then returns
        // false for a required field.
        setTextValue(if (date != null) DateTimeMillis.formatDate(date, context) ?: "" else "", skipValidation)
    }


    override fun onDateSpinnerSubmit(date: LocalDate) {
        // Passing false lets the resulting text change refresh the error text.
        this.setDate(date, false)
        // Clearing focus lets a later focus gain reopen the picker. The callback runs after the
        // date and text are updated.
        editText.clearFocus()
        callback?.onDateChanged(field)
    }

    override fun onDateSpinnerCancel() {
        // no op
    }
}
