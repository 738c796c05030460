/*
 * A label-only form element with no input. It always reports valid with an empty value, and
 * `setTextValue` only fills its label, with null shown as empty text.
 */
package at.upstream.citymobil.feature.layoutbuilder

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import at.upstream.citymobil.feature.layoutbuilder.LayoutBuilder.Callback
import at.wienerlinien.wienmobillab.R

class LayoutViewSeparator(context: Context) : FrameLayout(context), LayoutView {
    private var field: LayoutDefField? = null

    override var skipNextValidation = false

    override fun build(
        callback: Callback,
        field: LayoutDefField,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) {
        this.field = field
        inflater.inflate(R.layout.dynamic_form_separator, this)
        // Editable state is applied from the field's `readOnly` flag right after inflation, so the
        // inflated views exist.
        applyEditableState(this, field.readOnly)
    }

    override fun requestViewFocus() {
        findViewById<TextView>(at.upstream.citymobil.R.id.tvFormLabel).requestFocus()
    }

    /**
     * Returns empty whatever the label shows, so a separator never contributes a form value.
     */
    override fun getTextValue(): String = ""

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        skipNextValidation = skipValidation
        findViewById<TextView>(at.upstream.citymobil.R.id.tvFormLabel).text = text ?: ""
    }

    override fun isValid(): Boolean = true

    override fun showError(text: String) {
        // NOOP
    }
}
