/*
 * Shows a form field as a tappable row that opens a context-menu dialog of the field's options,
 * then displays the chosen label. `build` must run first, because it sets the field, the callback
 * and the item list that `showPicker`, `selectValue` and `isValid` read. A pick in the dialog or a
 * `selectValue` match stores `selectedItem` and writes its label through `setTextValue`. The
 * placeholder string marks "nothing chosen", so `getTextValue` and `isValid` compare the displayed
 * text against it. A pick in the dialog also notifies the callback and logs an analytics event.
 */
package at.upstream.citymobil.feature.layoutbuilder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import at.upstream.citymobil.common.ui.UnderlineTextView
import at.upstream.citymobil.common.ui.dialog.ContextMenuDialog
import at.upstream.citymobil.common.ui.dialog.ContextMenuDialog.ContextMenuItem
import at.upstream.citymobil.feature.analytics.Analytics
import at.upstream.citymobil.feature.layoutbuilder.LayoutBuilder.Callback
import at.wienerlinien.wienmobillab.R

import com.google.firebase.analytics.FirebaseAnalytics

import at.upstream.core.ui.contextmenu.ContextMenuListener
import at.upstream.core.common.hideKeyboard

import timber.log.Timber

class LayoutViewSelect(context: Context) : FrameLayout(context), LayoutView {
    /**
     * `lateinit`: reading it before `build`, as `isValid` does, throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var field: LayoutDefField
    private lateinit var items: List<ContextMenuItem>
    /**
     * Null means nothing is chosen. A blank `setTextValue` resets it to null.
     */
    private var selectedItem: ContextMenuItem? = null
    override var skipNextValidation = false

    private var callback: Callback? = null
    private var contextMenuListener: ContextMenuListener? = null

    /**
     * The placeholder is compared by text, so an option whose label equals it would read as empty
     * and count as not filled.
     */
    private var defaultValue = resources.getString(R.string.select_option)

    override fun build(
        callback: Callback,
        field: LayoutDefField,
        inflater: LayoutInflater,
        options: LayoutBuilderOptions?
    ) {
        this.field = field
        this.callback = callback

        inflater.inflate(R.layout.dynamic_form_select, this)

        // A required field with description "Name" shows "Name *". `trim` drops the leading space
        // when the description is empty, giving "*".
        findViewById<TextView>(at.upstream.citymobil.R.id.tvFormSelectTitle).text = "${field.description}${if (field.required) " *" else ""}".trim()

        findViewById<UnderlineTextView>(at.upstream.citymobil.R.id.tvFormSelectText).text = defaultValue
        findViewById<LinearLayout>(at.upstream.citymobil.R.id.llFormSelect).setOnClickListener { showPicker() }

        // Keeps the option order, mapping each option's id and name into a menu item.
        items = field.fieldOptions.map { ContextMenuItem(it.id, it.name) }
    }

    private fun showPicker() {
        findViewById<UnderlineTextView>(at.upstream.citymobil.R.id.tvFormSelectText).hideKeyboard()
        // Without an activity there is no fragment manager to host the dialog, so the tap is only
        // logged.
        val activity = getActivityFromView(this)

        if (activity == null) {
            Timber.d("Unable to find the activity")
            return
        }

        // Declared before the listener so the listener's closure can dismiss the dialog once it is
        // assigned below.
        var dialog: ContextMenuDialog? = null

        contextMenuListener = object : ContextMenuListener {
            override fun onContextItemClicked(item: ContextMenuItem) {
                selectedItem = item
                // Passing true marks the next validation to be skipped for this programmatic
                // update.
                setTextValue(item.label, true)
                findViewById<UnderlineTextView>(at.upstream.citymobil.R.id.tvFormSelectText).clearFocus()
                dialog?.dismiss()

                callback?.onValueChanged()

                val bundle = Bundle()
                bundle.putString(FirebaseAnalytics.Param.ITEM_LIST_ID, item.itemId)
                bundle.putString(
                    FirebaseAnalytics.Param.ITEM_LIST_NAME,
                    "forms_select_item: " + item.label
                )

                Analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle)
            }
        }

        // With no options, no dialog opens, but the listener above has still been replaced.
        if (items.isNotEmpty()) {
            dialog = ContextMenuDialog.newInstance(null, items, contextMenuListener!!)
            dialog.show(activity.supportFragmentManager, "")
        }
    }

    internal fun getSelectedValue() = selectedItem

    fun selectValue(itemId: String?) {
        // A null or unknown id changes nothing: the previous selection and text stay, and no
        // callback fires.
        items.firstOrNull { it.itemId == itemId }?.let {
            selectedItem = it
            setTextValue(it.label, true)
        }
    }

    override fun findViewToScrollTo(): LayoutViewSelect {
        return this
    }

    override fun requestViewFocus() {
        findViewById<UnderlineTextView>(at.upstream.citymobil.R.id.tvFormSelectText).requestFocus()
    }

    override fun getTextValue(): String {
        val text = findViewById<UnderlineTextView>(at.upstream.citymobil.R.id.tvFormSelectText).text.toString()
        return if (text == defaultValue) "" else text
    }

    override fun setTextValue(text: String?, skipValidation: Boolean) {
        this.skipNextValidation = skipValidation
        val processedText = if (text.isNullOrBlank()) defaultValue else text
        // Non-blank text leaves `selectedItem` untouched, so text set directly can differ from the
        // stored item.
        if (text.isNullOrBlank()) selectedItem = null
        findViewById<UnderlineTextView>(at.upstream.citymobil.R.id.tvFormSelectText).text = processedText
    }

    override fun isValid(): Boolean {
        // Optional fields are always valid, even while the placeholder shows.
        if (!field.required) return true
        val text = findViewById<UnderlineTextView>(at.upstream.citymobil.R.id.tvFormSelectText).text.toString()
        return text.isNotEmpty() && text != defaultValue
    }

    override fun showError(text: String) {
        // Not implemented
    }
}
