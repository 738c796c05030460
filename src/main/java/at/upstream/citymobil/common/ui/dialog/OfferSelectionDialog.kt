/*
 * Full-screen dialog listing offers through OfferSelectionController, built the same way as the
 * context menu dialog. newInstance stores the data via configure. onViewCreated creates the
 * controller, attaches its adapter and passes the offers and title. Unlike ContextMenuDialog, only
 * the close button dismisses it; there is no tap-on-root handler.
 */
package at.upstream.citymobil.common.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.api.model.journey.response.Offer
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import core.app.base.ui.components.dialog.OfferSelectionListener

class OfferSelectionDialog : DialogFragment() {

    companion object {
        fun newInstance(
            title: String?,
            items: List<Offer>,
            listener: OfferSelectionListener?
        ): OfferSelectionDialog = OfferSelectionDialog().apply {
            // Title, offers and listener live only in fields. The Bundle stays empty, so a
            // framework-recreated dialog would have no offers and no listener; onCreate closes it.
            configure(title, items, listener)
            arguments = Bundle()
        }
    }

    var title: String? = null
    var offers: List<Offer> = emptyList()
    /**
     * Assigned only in onViewCreated; reading it earlier throws.
     */
    private lateinit var dialogController: OfferSelectionController
    var listener: OfferSelectionListener? = null

    /**
     * The parameter named contextItems is stored as offers.
     */
    fun configure(title: String?, contextItems: List<Offer>, listener: OfferSelectionListener?) {
        this.title = title
        this.offers = contextItems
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
        // Inflated with no parent, so the root's layout params are ignored; onStart sets the
        // window to full size.
        val dialogView = inflater.inflate(R.layout.dialog_offer_selection, null)

        return dialogView
    }

    override fun onDestroyView() {
        view?.findViewById<EpoxyRecyclerView>(at.upstream.citymobil.R.id.offers)?.adapter = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The view has normally been released before onDestroy, so this assignment is then
        // skipped.
        view?.findViewById<EpoxyRecyclerView>(at.upstream.citymobil.R.id.offers)?.adapter = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is read once here, so later changes to the listener field are not seen by
        // the controller.
        dialogController = OfferSelectionController(listener)

        with(view.findViewById<EpoxyRecyclerView>(at.upstream.citymobil.R.id.offers)!!) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = dialogController.adapter
        }

        // Runs after the adapter is attached, so the first build fills the visible list.
        dialogController.setOfferItems(offers, title)

        view.findViewById<FloatingActionButton>(at.upstream.citymobil.R.id.close)!!
                .setOnClickListener { dialog?.dismiss() }
    }

}
