/*
 * Full-screen picker that shows a caller-supplied ListAdapter in a list under a title. The caller
 * chains setAdapterAndCallback and setTitleRes before showing it. On a row tap the row's position
 * goes to the callback and the dialog closes. The adapter, callback and title are held only in
 * fields.
 */
package at.upstream.citymobil.common.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.StringRes
import at.wienerlinien.wienmobillab.R
import at.upstream.core.common.ViewUtils

class SpinnerDialog : FullscreenDialogFragment() {
    private var callback: ((Int) -> Unit)? = null
    private var adapter: ListAdapter? = null
    private var defaultTitle: String = ""
    @StringRes
    private var titleRes: Int = 0

    /**
     * Returns this so calls can be chained. If no adapter is set, the list is given a null adapter
     * and shows nothing.
     */
    fun setAdapterAndCallback(
        adapter: ListAdapter,
        callback: (Int) -> Unit
    ): SpinnerDialog {

        this.adapter = adapter
        this.callback = callback

        return this
    }

    fun setTitleRes(@StringRes title: Int): SpinnerDialog {
        // Clears defaultTitle so that a title resource, once set, replaces any text title.
        defaultTitle = ""
        titleRes = title
        return this
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_spinner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after the base onCreateView has put this content into the card, so ids from both
        // layouts can be found on view.
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ListView>(at.upstream.citymobil.R.id.list)!!.adapter = adapter
        // pos is the adapter position of the tapped row, and the dialog is dismissed even when no
        // callback was set.
        view.findViewById<ListView>(at.upstream.citymobil.R.id.list)!!.setOnItemClickListener { _, _, pos, _ ->
            callback?.invoke(pos)

            dismiss()
        }

        // 0 means no title resource was set, so the text in defaultTitle is shown instead.
        if (titleRes != 0) {
            view.findViewById<TextView>(at.upstream.citymobil.R.id.title)!!.setText(titleRes)
        } else {
            view.findViewById<TextView>(at.upstream.citymobil.R.id.title)!!.text = defaultTitle
        }
        ViewUtils.updateVisibility(view.findViewById<TextView>(at.upstream.citymobil.R.id.title)!!)
    }
}
