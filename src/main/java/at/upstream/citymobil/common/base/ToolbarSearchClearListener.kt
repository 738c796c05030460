/*
 * Click listener that empties the search EditText inside the given toolbar. The first lookup
 * matches the toolbar itself by its own id.
 */
package at.upstream.citymobil.common.base

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import at.upstream.citymobil.R

class ToolbarSearchClearListener(private val toolbar: Toolbar) : View.OnClickListener {
    override fun onClick(view: View) {
        toolbar.findViewById<Toolbar>(R.id.toolbar)!!.findViewById<LinearLayout>(R.id.ll_toolbar_search)!!.findViewById<EditText>(R.id.et_toolbar_search)!!.setText("")
    }
}
