/*
 * Click listener for a whole context option row; like the icon listener, a click hands its option
 * id to ContextOptionsActivity.selectItem, which stores it and finishes.
 */
package at.upstream.citymobil.common.ui.contextMenu

import android.view.View
import java.util.ArrayList

class ItemClickListener(val id : String,
                        val isSmallButtons: Boolean,
                        val titles: ArrayList<String>?,
                        val iconIds: ArrayList<Int>?,
                        val selectedId: String?,
                        val activity: ContextOptionsActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.selectItem(id)
    }
}
