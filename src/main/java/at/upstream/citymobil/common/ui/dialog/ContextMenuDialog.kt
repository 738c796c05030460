/*
 * Shows a full-screen dialog that lists context menu items through ContextMenuController.
 * newInstance stores the title, items and listener with configure. onViewCreated then builds the
 * controller, attaches its adapter to the RecyclerView and hands over the items. The dialog closes
 * from the close button or a tap on its root view.
 */
package at.upstream.citymobil.common.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.common.Text
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import core.app.base.ui.components.dialog.ContextMenuListener

class ContextMenuDialog : DialogFragment() {

    companion object {
        fun newInstance(
            title: Text?,
            items: List<ContextMenuItem>,
            listener: ContextMenuListener?
        ): ContextMenuDialog = ContextMenuDialog().apply {
            // The title, items and listener are kept in fields, not in the empty Bundle. A dialog
            // recreated by the framework would start with the defaults, so onCreate closes it.
            configure(title, items, listener)
            arguments = Bundle()
        }
    }

    var title: Text? = null
    var contextItems: List<ContextMenuItem> = emptyList()
    /**
     * Assigned only in onViewCreated, so it must not be read before the view exists.
     */
    private lateinit var dialogController: ContextMenuController
    var listener: ContextMenuListener? = null

    fun configure(title: Text?, contextItems: List<ContextMenuItem>, listener: ContextMenuListener?) {
        this.title = title
        this.contextItems = contextItems
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without a parent, so the root layout's own layout params are dropped; onStart
        // sizes the window instead.
        val dialogView = inflater.inflate(R.layout.dialog_offers, null)

        return dialogView
    }

    override fun onDestroyView() {
        // Detaches the Epoxy adapter from the RecyclerView before the view is torn down.
        view?.findViewById<EpoxyRecyclerView>(at.upstream.citymobil.R.id.rvItems)?.adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // By this point the view has normally been released already, in which case the ?. chain
        // skips the assignment.
        view?.findViewById<EpoxyRecyclerView>(at.upstream.citymobil.R.id.rvItems)?.adapter = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart because the dialog window exists by then; this stretches it to fill
        // the screen.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is captured when the controller is built, so assigning the listener field
        // after this does not reach the controller.
        dialogController = ContextMenuController(listener)

        with(view.findViewById<EpoxyRecyclerView>(at.upstream.citymobil.R.id.rvItems)!!) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = dialogController.adapter
        }

        // Called after the adapter is attached; it triggers the first model build with the
        // configured title and items.
        dialogController.setContextItems(contextItems, title)

        view.findViewById<FloatingActionButton>(at.upstream.citymobil.R.id.ivCloseSmall)!!
                .setOnClickListener { dialog?.dismiss() }
        // Taps on the root that no child view consumes also dismiss the dialog.
        view.setOnClickListener { dialog?.dismiss() }
    }

    /**
     * Plain holder passed through to ContextMenuItemModel; icon is nullable and defaults to null.
     */
    class ContextMenuItem(
        val id: String,
        val name: String,
        val icon: Int? = null
    )
}
