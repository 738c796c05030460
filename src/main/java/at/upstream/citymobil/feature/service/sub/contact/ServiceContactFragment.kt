/*
 * Shows contact details as a list and turns taps on its entries into a phone dial, an e-mail
 * chooser or a route request. In onViewCreated it builds a ServiceContactController whose click
 * callbacks point back into this fragment. It then subscribes to loadContactDetails and switches
 * between progress bar, empty-state text and list according to each Resource state. Successful
 * data goes to the controller, which rebuilds the rows. A location tap writes the target into
 * uiRepository and finishes the host activity with a result.
 */
package at.upstream.citymobil.feature.service.sub.contact

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.IntentUtil
import app.binding.ContactBinding as FragmentContactBinding
import at.upstream.core.common.base.ViewBindingFragment
import at.upstream.citymobil.feature.service.sub.contact.epoxy.ServiceContactController
import at.upstream.citymobil.model.ui.FeatureUiModel
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.MobilityInfoRepository
import at.upstream.citymobil.repository.UiRepository
import at.upstream.core.common.Resource
import at.upstream.core.common.hide
import at.upstream.core.common.setVisible
import at.upstream.core.common.show
import at.wienerlinien.wienmobillab.R
import com.google.android.gms.maps.model.LatLng
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import io.reactivex.rxjava3.kotlin.plusAssign

@AndroidEntryPoint(ViewBindingFragment::class)
class ServiceContactFragment : Hilt_ServiceContactFragment<FragmentContactBinding>() {
    @Inject
    lateinit var uiRepository: UiRepository

    @Inject
    lateinit var mapRepository: MapRepository

    @Inject
    lateinit var staticContentRepository: MobilityInfoRepository

    /**
     * Created anew in each onViewCreated and attached as the list's adapter there; reading it
     * before that throws because it is lateinit.
     */
    private lateinit var serviceContactController: ServiceContactController

    private fun setNoContactDetailsVisible(visible: Boolean) {
        binding.tvNoContactDetails.setVisible(visible)
    }

    private fun setProgressVisible(visible: Boolean) {
        binding.pbContact.setVisible(visible)
    }

    private fun onLocationClicked(feature: Feature) {
        uiRepository.setToFeature(feature)
        // If no location update exists yet, or its Boolean flag is false, the route start falls
        // back to FeatureUiModel.createDefault(). Otherwise the existing from location is left as
        // it is.
        val locationUpdate: Pair<LatLng, Boolean>? = mapRepository.locationUpdates.value
        if (locationUpdate == null || !locationUpdate.second) {
            uiRepository.setFromLocation(FeatureUiModel.createDefault())
        }
        uiRepository.navigateTo(UiRepository.UiScreen.Route)
        val intent = Intent()
        intent.putExtra("parentShouldFinish", true)
        // The result carries parentShouldFinish = true, and both the feature and the route screen
        // are set on uiRepository before this activity finishes.
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    /**
     * Gives the base class the inflate function it uses to create the binding; the container and
     * attachToParent are passed through unchanged.
     */
    override fun createBindingInflater(): Function3<LayoutInflater, ViewGroup?, Boolean, FragmentContactBinding> {
        return { inflater, container, attachToParent -> FragmentContactBinding.inflate(inflater, container, attachToParent) }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to this screen is tracked again.
        trackScreen("Contact")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Method references bound to this fragment instance, so row taps run the handlers below.
        serviceContactController = ServiceContactController(
            requireContext(),
            ::onPhoneClicked,
            ::onMailClicked,
            ::onLocationClicked
        )

        binding.rvServiceContact.layoutManager = LinearLayoutManager(
            requireActivity(),
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.rvServiceContact.adapter = serviceContactController.adapter

        // observeOn moves every emission to the main thread, which the view updates in the
        // subscriber require; the subscription is kept in destroyViewTasks.
        destroyViewTasks +=
            staticContentRepository.loadContactDetails()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { resource ->
                    when (resource) {
                        is Resource.Success -> {
                            // Success shows only the list and hands the data on, which triggers a
                            // model rebuild.
                            setProgressVisible(false)
                            setNoContactDetailsVisible(false)
                            binding.rvServiceContact.show()
                            serviceContactController.setContactDetails(resource.data)
                        }
                        is Resource.Loading -> {
                            // While loading, only the progress bar is visible.
                            setProgressVisible(true)
                            setNoContactDetailsVisible(false)
                            binding.rvServiceContact.hide()
                        }
                        is Resource.ErrorResource -> {
                            // On error, the empty-state text replaces the list. Resource subtypes
                            // not matched here leave the views unchanged.
                            setProgressVisible(false)
                            setNoContactDetailsVisible(true)
                            binding.rvServiceContact.hide()
                        }
                        else -> {}
                    }
                }
    }

    private fun onMailClicked(emailAddress: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "plain/text"
        // EXTRA_EMAIL takes an array of recipients, so the single address is wrapped in one.
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(emailAddress))
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            getString(R.string.service_email_mail_title)
        )
        intent.putExtra(Intent.EXTRA_TEXT, "")
        // The send intent goes out through a chooser with a localized title, and the body starts
        // empty.
        startActivity(
            Intent.createChooser(
                intent,
                getString(R.string.service_email_external_app_title)
            )
        )
    }

    private fun onPhoneClicked(phoneNumber: String) {
        IntentUtil.dial(requireContext(), phoneNumber)
    }
}
