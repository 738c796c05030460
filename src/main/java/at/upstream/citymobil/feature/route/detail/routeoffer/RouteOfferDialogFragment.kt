/*
 * Shows route offers in a full-screen dialog. newInstance passes the list in the arguments,
 * onCreate reads it back, and onViewCreated hands it to a RouteOfferDialogController whose adapter
 * fills a vertical RecyclerView. The fragment is itself the controller's click listener, so a
 * picked offer goes to RouteOfferActions.openOffer with the injected Ticketing and analytics. Both
 * the close button and a tap on the root view dismiss the dialog.
 */
package at.upstream.citymobil.feature.route.detail.routeoffer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.OffersDialogBinding
import at.upstream.interfaces.ticketing.Ticketing
import at.upstream.route.api.model.offer.RouteOffer
import at.wienerlinien.wienmobillab.R
import at.upstream.core.common.base.ViewBindingDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.functions.Function3
import javax.inject.Inject
import offers.RouteOfferActions
import offers.RouteOfferClickListener

@AndroidEntryPoint(ViewBindingDialogFragment::class)
class RouteOfferDialogFragment : Hilt_RouteOfferDialogFragment<OffersDialogBinding>(),
    RouteOfferClickListener {

    @Inject
    lateinit var ticketing: Ticketing

    private lateinit var routeOfferDialogController: RouteOfferDialogController
    private lateinit var routeOffers: List<RouteOffer>

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> OffersDialogBinding =
        OffersDialogBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        // Missing arguments or a missing "offers" entry both give an empty list, so the later
        // build shows no rows instead of failing on an unset lateinit.
        routeOffers = arguments?.getParcelableArrayList<RouteOffer>("offers")?.toList() ?: emptyList()
    }

    override fun onStart() {
        super.onStart()
        // The !! throws when there is no dialog or no window, so this fragment must be shown as a
        // dialog rather than added as a plain fragment.
        dialog?.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            // A new controller is made for each view. routeOffers is already set in onCreate, so
            // the first build has its data.
            routeOfferDialogController = RouteOfferDialogController(this@RouteOfferDialogFragment)
            itemList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            itemList.adapter = routeOfferDialogController.adapter
            routeOfferDialogController.setRouteOffers(routeOffers)
            closeButton.setOnClickListener(::onDismissClicked)
            // Taps that child views consume, such as those on rows or the close button, do not
            // reach this listener.
            root.setOnClickListener(::onRootClicked)
        }
    }

    override fun onRouteOfferSelected(routeOffer: RouteOffer) {
        RouteOfferActions.openOffer(
            offer = routeOffer,
            activity = requireActivity(),
            ticketing = ticketing,
            analytics = analytics
        )
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDismissClicked(view: View) {
        dialog?.dismiss()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRootClicked(view: View) {
        dialog?.dismiss()
    }

    companion object {

        fun newInstance(routeOffers: List<RouteOffer>): RouteOfferDialogFragment =
            RouteOfferDialogFragment().apply {
                arguments = Bundle().apply {
                    // putParcelableArrayList takes an ArrayList, so the list is copied into one.
                    // The key must match the one read in onCreate.
                    putParcelableArrayList("offers", ArrayList(routeOffers))
                }
            }
    }
}
