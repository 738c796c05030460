/*
 * Shows the list of mobility service partners and opens a partner's detail screen when one is
 * tapped. The controller is built in onCreate, so it exists before onViewCreated attaches its
 * adapter to the RecyclerView. Each time the view is created, the fragment subscribes to the view
 * model's partner stream on the main thread and passes every emitted resource to the controller. A
 * tap puts the partner's code in the navigation arguments under the key PartnerViewModel reads
 * from its saved state.
 */
package at.upstream.citymobil.feature.partner

import at.upstream.core.common.base.ViewBindingFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import app.binding.PartnerListBinding as FragmentPartnerListBinding
import at.upstream.citymobil.feature.partner.epoxy.PartnerController
import at.upstream.core.common.base.BaseActivity
import at.upstream.core.common.setAdapterAndAttach
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign

@AndroidEntryPoint(ViewBindingFragment::class)
class PartnerListFragment : Hilt_PartnerListFragment<FragmentPartnerListBinding>() {
    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentPartnerListBinding =
        FragmentPartnerListBinding::inflate

    /**
     * Scoped to this fragment, so it keeps its repository subscription across view recreation.
     */
    val viewModel by viewModels<PartnerListViewModel>()

    /**
     * Created once per fragment instance, not per view, so the same adapter is reattached whenever
     * the view is rebuilt.
     */
    private lateinit var partnerController: PartnerController

    private fun onPartnerClicked(partner: MobilityPartnerInfo) {
        val args = Bundle().apply {
            // The key must match the one PartnerViewModel reads from its SavedStateHandle, or the
            // partner lookup there finds no code.
            putString("selectedPartnerCode", partner.code)
        }
        findNavController().navigate(R.id.action_partnerListFragment_to_partnerDetailFragment, args)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The click lambda defers to onPartnerClicked, which calls findNavController, so it only
        // works while the fragment is attached.
        partnerController = PartnerController { partner ->
            onPartnerClicked(partner)
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as? BaseActivity)?.apply {
            setTitle(R.string.sidemenu_button_mobility_service)
            setTitleColor(ContextCompat.getColor(this, R.color.colorPrimary))
            setBackgroundTint(ContextCompat.getColor(this, R.color.colorPrimary))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvMobilityServices.layoutManager = LinearLayoutManager(requireActivity())
        // The layout manager is set before the adapter so the list can lay out as soon as data
        // arrives.
        binding.rvMobilityServices.setAdapterAndAttach(partnerController.adapter)

        // The subscription is added to destroyViewTasks. Every resource, loading or error
        // included, is passed unchanged to the controller.
        destroyViewTasks += viewModel.partnersSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { response ->
                partnerController.setData(response)
            }
    }
}
