/*
 * Form element that shows a field's description as a clickable button. A click starts an activity
 * for result from a fragment. setIntent must be called before a click for anything to launch,
 * because the fragment and intent start out null. The button always passes validation and shows no
 * errors.
 */
package at.upstream.citymobil.feature.layoutbuilder

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.common.ui.extensions.onViewClicked
import at.upstream.citymobil.R
import java.util.Locale

class LayoutViewButton(context: Context) : FrameLayout(context), LayoutView {

    /**
     * setIntent stores the fragment, intent and request code, and startActivity uses them
     * together.
     */
    private var fragment: Fragment? = null
    private var intent: Intent? = null
    private var requestCode: Int = 0
    private var field: LayoutDefField? = null

    override var skipNextValidation: Boolean = false

    override fun build(callback: LayoutBuilder.Callback, field: LayoutDefField, inflater: LayoutInflater, options: LayoutBuilderOptions) {
        this.field = field
        inflater.inflate(at.wienerlinien.wienmobillab.R.layout.dynamic_form_button, this)
        findViewById<TextView>(R.id.tvFormButton).text = field.description
        findViewById<TextView>(R.id.tvFormButton).setOnClickListener { startActivity() }
        // A readOnly field disables the button, so no click can start the activity.
        applyEditableState(findViewById<TextView>(R.id.tvFormButton), field.readOnly)
    }

    override fun getTextValue(): String =
        findViewById<TextView>(R.id.tvFormButton).text.toString()

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        // The flag is only stored for callers; this view's isValid ignores it.
        skipNextValidation = skipValidation
        findViewById<TextView>(R.id.tvFormButton).text = text.orEmpty()
        // The content description is the text lowercased in the default locale, or null when the
        // text is null.
        findViewById<TextView>(R.id.tvFormButton).contentDescription = text?.lowercase(Locale.getDefault())
    }

    /**
     * true is valid, false is invalid
     */
    override fun isValid(): Boolean = true

    override fun requestViewFocus() {
        findViewById<TextView>(R.id.tvFormButton).requestFocus()
    }

    override fun showError(text: String) {
        // A button has no error state to show.
    }

    fun setIntent(fragment: Fragment, intent: Intent, requestCode: Int) {
        this.fragment = fragment
        this.intent = intent
        this.requestCode = requestCode
    }

    private fun startActivity() {
        findViewById<TextView>(R.id.tvFormButton).onViewClicked()
        fragment?.startActivityForResult(intent, requestCode)
    }
}
