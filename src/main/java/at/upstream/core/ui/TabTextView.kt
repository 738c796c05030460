/*
 * Text view for tabs whose text appearance follows its selected state. setSelectedTab marks the
 * tabs in the given list whose id equals this view's id as selected and the rest as unselected,
 * then restyles each one through applyTextAppearance.
 */
package at.upstream.core.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class TabTextView : AppCompatTextView {

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)
    constructor(ctx: Context, attrs: AttributeSet, defStyle: Int) : super(ctx, attrs, defStyle)

    fun applyTextAppearance() {
        if (this.isSelected) {
            setTextAppearance(R.style.TabText_Selected)
        } else {
            setTextAppearance(R.style.TabText_Unselected)
        }
    }

    fun setSelectedTab(allTabViews: List<TabTextView>) {
        allTabViews.forEach { tab ->
            tab.isSelected = tab.id == this.id
            tab.applyTextAppearance()
        }
    }
}
