/*
 * Text input layout that right-aligns its error label. When the error is enabled, it reaches the
 * parent's private error view by reflection and sets END gravity on both the label's text and its
 * layout params.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

/**
 * This text input layout makes sure the error label is right aligned.
 */
open class UpstreamTextInputLayout(context: Context, attrs: AttributeSet?) : TextInputLayout(context, attrs) {

    override fun setErrorEnabled(enabled: Boolean) {
        super.setErrorEnabled(enabled)

        if (!enabled) {
            return
        }

        // The field is looked up by name, so if it is absent or not a TextView the exception is
        // caught and only a warning is logged, leaving the default alignment.
        try {
            // Get TextInputLayout's error private field
            val errorViewField = TextInputLayout::class.java
                .getDeclaredField("mErrorView")
            errorViewField.isAccessible = true
            val errorView = errorViewField.get(this) as TextView

            errorView.gravity = Gravity.END
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.END
            errorView.layoutParams = params
        } catch (ignored: Exception) {
            Timber.w("Error UpstreamTextInputLayout")
        }
    }
}
