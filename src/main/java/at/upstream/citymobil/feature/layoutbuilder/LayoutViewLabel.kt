/*
 * Shows a fixed text label as one field of a dynamically built form, fulfilling the same
 * LayoutView contract as the input fields. build must run first: it stores the field, inflates the
 * label layout into this frame and writes the field description into the single TextView that
 * every later getter, setter and focus request looks up again. The label holds no user input, so
 * validation always passes and error display does nothing.
 */
package at.upstream.citymobil.feature.layoutbuilder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import at.wienerlinien.wienmobillab.R

class LayoutViewLabel(context: Context) : FrameLayout(context), LayoutView {

    /**
     * Assigned in build; because it is lateinit, any access before build throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var field: LayoutDefField

    override var skipNextValidation: Boolean = false

    override fun isValid(): Boolean {
        return true
    }

    override fun applyEditableState(view: View, readOnly: Boolean?) {
        super<LayoutView>.applyEditableState(view, readOnly)
    }

    override fun build(
        callback: LayoutBuilder.Callback,
        field: LayoutDefField,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?,
    ) {
        this.field = field

        // Passing this as root attaches the inflated label as a child, which the findViewById
        // lookups below and in the other methods depend on.
        inflater.inflate(R.layout.dynamic_form_label, this)

        findViewById<TextView>(at.upstream.citymobil.R.id.tvFormLabel).text = field.description
        applyEditableState(findViewById<TextView>(at.upstream.citymobil.R.id.tvFormLabel), field.readOnly)
    }

    override fun findViewToScrollTo(): View {
        return super<LayoutView>.findViewToScrollTo()
    }

    override fun getActivityFromView(view: View): AppCompatActivity {
        return super<LayoutView>.getActivityFromView(view)
    }

    override fun getNonEmptyValidationText(text: String?): String {
        return super<LayoutView>.getNonEmptyValidationText(text)
    }

    override fun getTextValue(): String {
        return findViewById<TextView>(at.upstream.citymobil.R.id.tvFormLabel).text.toString()
    }

    override fun requestViewFocus() {
        findViewById<TextView>(at.upstream.citymobil.R.id.tvFormLabel).requestFocus()
    }

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        skipNextValidation = skipValidation
        // A null value becomes an empty string, so the label is cleared rather than showing the
        // text "null".
        findViewById<TextView>(at.upstream.citymobil.R.id.tvFormLabel).text = text ?: ""
    }

    override fun showError(text: String) {

    }
}
