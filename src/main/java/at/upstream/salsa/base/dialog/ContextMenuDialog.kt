/*
 * Bottom sheet that lists menu items through a ContextMenuController. Callers create it with
 * newInstance, which stores the items and listener in fields. Those fields are read in
 * onViewCreated, where the controller is built and given the items. A sheet restored by the system
 * has lost those fields, so it is closed on creation. Tapping the sheet's root view also closes
 * it.
 */
package at.upstream.salsa.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.EpoxyListBinding
import app.ticket.MenuSelectListener
import app.extensions.setAdapterAndClear

class ContextMenuDialog : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and never reset, so it points at the last inflated view.
     */
    private lateinit var binding: EpoxyListBinding

    private lateinit var controller: ContextMenuController

    private var items = setOf<ContextMenuItem>()

    private var listener: MenuSelectListener? = null

    /**
     * Kept in fields only; the arguments bundle stays empty, so an instance recreated by the
     * system would start with no items and no listener: onCreate closes it.
     */
    fun configure(
        contextItems: Set<ContextMenuItem>,
        listener: MenuSelectListener?,
    ) {
        this.items = contextItems
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates from the fragment's own layoutInflater without a parent, ignoring the passed
        // inflater and container.
        binding = EpoxyListBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is captured here, so calling configure after the view exists does not reach
        // the controller.
        controller = ContextMenuController(listener)

        binding.list.run {
            layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            setAdapterAndClear(controller.adapter)
        }

        // The items are pushed after the adapter is attached, and this call schedules the model
        // build.
        controller.setContextItems(items)

        view.setOnClickListener {
            dialog?.dismiss()
        }
    }

    companion object {
        /**
         * The arguments bundle is empty, so nothing here survives recreation.
         */
        fun newInstance(items: Set<ContextMenuItem>, listener: MenuSelectListener?): ContextMenuDialog {
            val fragment = ContextMenuDialog()
            fragment.configure(items, listener)
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * A plain class with no equals, so a Set keeps two items with identical fields as separate
     * entries.
     */
    class ContextMenuItem(
        val name: String,
        val iconRes: Int? = null,
        val shouldShowLoadingOnClick: Boolean = false,
        val disabled: Boolean = false,
        val addSeparator: Boolean = false,
        val highlighted: Boolean = false,
    )
}
