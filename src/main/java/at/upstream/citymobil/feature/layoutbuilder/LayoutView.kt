/*
 * Contract that every dynamic form widget implements, so a builder can create it from a field
 * definition, read and set its value, validate it and show errors. Default methods share common
 * work: disabling read-only views, finding the hosting activity and padding empty validation text.
 */
package at.upstream.citymobil.feature.layoutbuilder

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import at.wienerlinien.wienmobillab.R

interface LayoutView {

    var skipNextValidation: Boolean

    fun build(callback: LayoutBuilder.Callback, field: LayoutDefField, inflater: LayoutInflater, options: LayoutBuilderOptions)

    fun getTextValue(): String

    fun setTextValue(text: String?, skipValidation: Boolean = false)

    /**
     * true is valid, false is invalid
     */
    fun isValid(): Boolean

    fun requestViewFocus()

    fun showError(text: String)

    fun findViewToScrollTo(): View? {
        return null
    }

    fun applyEditableState(view: View, readOnly: Boolean?) {
        // A null readOnly counts as editable.
        val enabled = !(readOnly ?: false)
        view.isEnabled = enabled
        if (view is EditText && !enabled) {
            view.setTextColor(ContextCompat.getColor(view.context, R.color.grey_50))
        }
    }

    fun getActivityFromView(view: View): AppCompatActivity? {
        var context: Context = view.context
        // Unwraps nested context wrappers until it finds an AppCompatActivity, and returns null
        // once the chain reaches a context that is not a wrapper.
        while (context is ContextWrapper) {
            if (context is AppCompatActivity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    fun getNonEmptyValidationText(validationText: String?): String {
        // Returns a single space for null or empty input, so callers always get non-empty text.
        return if (validationText.isNullOrEmpty()) " " else validationText
    }
}
