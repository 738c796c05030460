/*
 * Renders one form field as a checkbox with an HTML label whose links can be tapped, and reports
 * user changes to a LayoutBuilder.Callback. build must run first: it stores the field definition,
 * inflates the layout and wires the click streams, and both the lazy checkBox lookup and isValid
 * rely on that. Validity follows the field's required flag. Each check click refreshes the
 * checkbox drawable before the callback is told.
 */
package at.upstream.citymobil.feature.layoutbuilder

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import at.upstream.core.common.HtmlUtil
import at.wienerlinien.wienmobillab.R

import com.jakewharton.rxbinding4.view.clicks

import timber.log.Timber

class LayoutViewCheckBox(context: Context) : FrameLayout(context), LayoutView {
    private lateinit var field: LayoutDefField

    override fun getTextValue(): String {
        return ""
    }

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        skipNextValidation = skipValidation
        // Any non-empty text checks the box, and null or "" unchecks it. No click is emitted here,
        // so neither the drawable nor the callback is updated.
        checkBox.isChecked = !(text.isNullOrEmpty())
    }

    override var skipNextValidation: Boolean = false

    /**
     * Resolved on first use, so it must not be read before build inflates the layout, or the
     * lookup finds no view.
     */
    private val checkBox: CheckBox by lazy { findViewById<CheckBox>(at.upstream.citymobil.R.id.cbFormCheckBox) }

    override fun findViewToScrollTo(): LayoutViewCheckBox = this

    override fun isValid(): Boolean {
        return if (field.required) {
            checkBox.isChecked
        } else {
            true
        }
    }

    override fun setEnabled(enabled: Boolean) {
        checkBox.isEnabled = enabled
    }

    override fun build(
        callback: LayoutBuilder.Callback,
        field: LayoutDefField,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) {
        this.field = field

        inflater.inflate(R.layout.dynamic_form_checkbox, this)

        findViewById<TextView>(at.upstream.citymobil.R.id.tvFormCheckBoxLabel).apply {
            text = HtmlUtil.fromHtml(field.description)
            movementMethod = LinkMovementMethod.getInstance()
        }

        // A click is emitted after the checkbox has toggled, so the validity check sees the new
        // state.
        checkBox
            .clicks()
            .subscribe(
                { onCheckboxCheckChanged(callback) },
                { error -> Timber.e(error) }
            )

        findViewById<TextView>(at.upstream.citymobil.R.id.tvFormCheckBoxLabel)
            .clicks()
            .subscribe(
                { callback.onCheckBoxTextClicked(field) },
                { error -> Timber.e(error) }
            )

        findViewById<TextView>(at.upstream.citymobil.R.id.tvFormCheckBoxLabel).applyEditableState(field.readOnly)
    }

    private fun onCheckboxCheckChanged(layoutBuilderCallback: LayoutBuilder.Callback) {
        updateValidityState()
        layoutBuilderCallback.onCheckBoxCheckChanged(field)
    }

    private fun updateValidityState() {
        // The error drawable is chosen only for a required box that is unchecked.
        val backDrawable: Int = if (isValid()) {
            R.drawable.ic_checkbox_selector
        } else {
            R.drawable.ic_checkbox_selector_error
        }
        checkBox.setButtonDrawable(backDrawable)
    }

    override fun requestViewFocus() {
        checkBox.requestFocus()
    }

    val isChecked: Boolean
        get() = checkBox.isChecked

    override fun showError(text: String) {
        val textView = findViewById<TextView>(at.upstream.citymobil.R.id.tvFormCheckBoxLabel)
        // Only the label colour changes; the text argument is not shown.
        textView.setTextColor(ContextCompat.getColor(context, R.color.error_red))
    }
}
