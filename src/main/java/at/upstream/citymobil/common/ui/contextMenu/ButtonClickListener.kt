/*
 * Click listener for a context option's icon button: on click it passes its option id to the
 * owning ContextOptionsActivity, which records the choice and closes.
 */
package at.upstream.citymobil.common.ui.contextMenu

import android.view.View
import java.util.ArrayList

class ButtonClickListener(val id : String,
                          val isSmallButtons: Boolean,
                          val titles: ArrayList<String>?,
                          val iconIds: ArrayList<Int>?,
                          val selectedId: String?,
                          val activity: ContextOptionsActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.selectItem(id)
    }
}
