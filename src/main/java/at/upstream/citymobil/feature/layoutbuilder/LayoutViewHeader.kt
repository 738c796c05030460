/*
 * Shows a form field's description as a static header: it inflates the header layout, puts
 * field.description into its TextView and applies the read-only state.
 */
package at.upstream.citymobil.feature.layoutbuilder

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import at.wienerlinien.wienmobillab.R

class LayoutViewHeader(context: Context) : FrameLayout(context), LayoutView {

    override var skipNextValidation = false

    private lateinit var field: LayoutDefField

    override fun build(
        callback: LayoutBuilder.Callback,
        field: LayoutDefField,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) {
        this.field = field

        inflater.inflate(R.layout.dynamic_form_header, this)
        findViewById<TextView>(at.upstream.citymobil.R.id.tvFormHeader).text = field.description

        applyEditableState(findViewById<TextView>(at.upstream.citymobil.R.id.tvFormHeader), field.readOnly)
    }

    /**
     * The value is the displayed text. It starts as the description until setTextValue replaces
     * it, and a null text becomes an empty string.
     */
    override fun getTextValue(): String = findViewById<TextView>(at.upstream.citymobil.R.id.tvFormHeader).text.toString()

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        this.skipNextValidation = skipValidation
        findViewById<TextView>(at.upstream.citymobil.R.id.tvFormHeader).text = text ?: ""
    }

    override fun showError(text: String) {
        // no validation
    }

    override fun requestViewFocus() {
        findViewById<TextView>(at.upstream.citymobil.R.id.tvFormHeader).requestFocus()
    }

    /**
     * Headers take no input, so they never block form validity, and showError does nothing.
     */
    override fun isValid(): Boolean = true
}
