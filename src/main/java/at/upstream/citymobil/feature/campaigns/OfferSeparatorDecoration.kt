/*
 * Decides dividers and spacing for a list whose header rows have the view type
 * item_form_field_header. isDividerVisible is true only between two consecutive non-header rows.
 * getItemOffsets gives each header 16dp of top space and all other rows none.
 */
package at.upstream.citymobil.feature.campaigns

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.common.ui.recyclerview.Dimension
import at.upstream.citymobil.common.ui.recyclerview.DividerDecoration
import at.wienerlinien.wienmobillab.R

class OfferSeparatorDecoration(context: Context) : DividerDecoration(
        context,
        Dimension.Attr(android.R.attr.listPreferredItemPaddingStart),
        Dimension.Attr(android.R.attr.listPreferredItemPaddingEnd)
) {

    /**
     * 16dp is resolved to pixels once, when the decoration is created.
     */
    private val paddingTop: Int = Dimension.Dp(16).resolve(context)

    override fun isDividerVisible(parent: RecyclerView, child: View, next: View?): Boolean {
        val childViewHolder = parent.getChildViewHolder(child)

        // Examples: a header row gives false, the last row (next is null) gives false, and a
        // non-header followed by a header gives false.
        return if (childViewHolder.itemViewType != R.layout.item_form_field_header && next != null) {
            parent.getChildViewHolder(next).itemViewType != R.layout.item_form_field_header
        } else {
            false
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val viewHolder = parent.getChildViewHolder(view)
        if (viewHolder.itemViewType == R.layout.item_form_field_header) {
            // The indexed assignment calls Rect.set(left, top, right, bottom), here (0, 16dp, 0,
            // 0).
            outRect[0, paddingTop, 0] = 0
        } else {
            // Other rows reset all four sides to zero.
            outRect[0, 0, 0] = 0
        }
    }

    companion object
}
