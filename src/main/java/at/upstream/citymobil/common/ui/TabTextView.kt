package at.upstream.citymobil.common.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import at.wienerlinien.wienmobillab.R

/**
 * A special [TextView] that can handle selected state.
 * On change it alters the text style to represent different state.
 */
class TabTextView : TextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Must be called after isSelected changes, because changing the selected state alone does not
     * swap the text appearance.
     */
    fun applyStyle() {
        if (isSelected) {
            setTextAppearance(R.style.TabSelected)
        } else {
            setTextAppearance(R.style.Tab)
        }
    }

    /**
     * Sets this tab as selected and unselects the rest of the list.
     * Updates the text style of the TabTextView
     */
    fun setSelectedTab(allTabViews: List<TabTextView>) {
        allTabViews.forEach {
            // Tabs are matched by view id, so tabs that share an id are selected together.
            it.isSelected = (it.id == this@TabTextView.id)
            it.applyStyle()
        }
    }
}
