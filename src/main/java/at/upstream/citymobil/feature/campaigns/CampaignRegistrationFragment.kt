/*
 * Shows the registration form for one campaign, whose id comes from the fragment arguments, and
 * submits it through the campaign repository. onCreate reads the id, onStart sets the activity
 * title from that campaign's registration, and onViewCreated builds a FormHolder and controller,
 * fills the list once, and wires the send button. The button is enabled only while the form
 * validates and no submission is loading. A successful submission opens the campaign offers
 * screen, and an error shows a snackbar. The submit and success paths read selectedRegistration,
 * which is assigned only after the initial load finds the campaign.
 */
package at.upstream.citymobil.feature.campaigns

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.main.feature.campaign.feedback.CampaignFeedbackPresenter
import app.core.main.feature.form.FormActivityContext
import app.core.main.feature.form.FormHolder
import app.core.main.repository.CampaignRepository
import app.core.main.repository.StaticContentRepository
import app.core.rx.RxConverter
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.campaign.Campaign
import at.upstream.citymobil.api.model.campaign.Registration
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.citymobil.common.base.BaseFragment
import at.upstream.citymobil.feature.campaigns.epoxy.BasicFormValidator
import at.upstream.citymobil.feature.campaigns.epoxy.CampaignRegistrationController
import at.upstream.util.Resource
import at.wienerlinien.wienmobillab.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.Singles
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_campaign_registration.*

class CampaignRegistrationFragment : BaseFragment() {

    // Both repositories are filled by the campaign component injection in onAttach, before any
    // other callback here uses them.
    @Inject
    lateinit var campaignRepository: CampaignRepository

    @Inject
    lateinit var staticContentRepository: StaticContentRepository


    // Built again on each view creation and shared by the controller's presenter, the validation
    // stream (valueChanges) and the submit request (currentValues).
    private lateinit var formHolder: FormHolder
    // Assigned only when the initial load finds the selected campaign among the registrations.
    private lateinit var selectedRegistration: Registration
    private lateinit var campaignRegistrationController: CampaignRegistrationController
    private lateinit var selectedCampaignId: String


    // Passes the id under the same argument key that onCreate reads, so the offers screen can read
    // it the same way.
    private fun navigateToCampaignOffers(campaign: Campaign) {
        val arguments = Bundle()
        arguments.putString("selectedCampaignId", campaign.id)
        findNavController().navigate(R.id.action_campaignRegistrationFragment_to_campaignOffersFragment, arguments)
    }

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.campaignComponent().inject(this)
        // Injection runs before super.onAttach, so the repositories are set before any later
        // callback.
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws IllegalStateException through error() when the arguments or the key are missing.
        selectedCampaignId = arguments?.getString("selectedCampaignId") ?: error("Campaign not set")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_campaign_registration, container, false)
    }

    override fun onStart() {
        super.onStart()

        // ofType keeps only Success resources, so loading and error emissions never change the
        // title.
        stopDisposables += campaignRepository.registration(selectedCampaignId)
                .ofType<Resource.Success<Registration>>()
                .map { it.value }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { registration -> requireActivity().title = registration.campaign.header.name }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        formHolder = FormHolder()
        campaignRegistrationController = CampaignRegistrationController(CampaignFeedbackPresenter(FormActivityContext(requireActivity()), formHolder))

        rvCampaignRegistration.apply {
            layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            adapter = campaignRegistrationController.adapter
        }

        // firstOrError takes only the first successful emission of each source, and zip waits for
        // both, so the list is filled once per view.
        viewDisposables += Singles.zip(
                campaignRepository.registrations()
                .ofType<Resource.Success<List<Registration>>>()
                .map { it.value }
                .firstOrError(),
            staticContentRepository.mobilityPartners()
                .ofType<Resource.Success<List<MobilityPartnerInfo>>>()
                .map { it.value }
                .firstOrError())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (registrations, partners) ->
                    val campaignRegistration = registrations.firstOrNull { it.campaign.id == selectedCampaignId }
                    // If the campaign is not among the registrations, the screen is left instead
                    // of showing an empty form.
                    if (campaignRegistration == null) {
                        findNavController().navigateUp()
                        return@subscribe
                    }

                    action_send.apply {
                        // Falls back to the generic confirm label when the form defines no submit
                        // text.
                        text = campaignRegistration.form.submitText ?: getString(R.string.global_button_confirm)
                    }

                    // Assigned before setData, so the submit handlers below can read it once the
                    // data is shown.
                    selectedRegistration = campaignRegistration
                    campaignRegistrationController.setData(campaignRegistration, partners)
                }


        // Emits a validity flag whenever the matching registration or any field value changes.
        // filter with take(1) yields at most one registration per list, and none when the campaign
        // is missing, so nothing is emitted until it is found.
        val formValidation =
                Observable.combineLatest(
                        campaignRepository.registrations()
                        .ofType<Resource.Success<List<Registration>>>()
                        .map { it.value }
                        .flatMapIterable { registrations -> registrations.filter { it.campaign.id == selectedCampaignId }.take(1) },
                        formHolder.valueChanges()
                ) { registration, values ->
                    val formFields = registration.form.formFields
                    BasicFormValidator.validateForm(formFields, values)
                }

        // share lets the two subscribers below use one request per click instead of sending it
        // twice.
        val submitRequest =
            action_send.clicks()
            .switchMap {
                // switchMap drops an in-flight request when the button is clicked again. Each
                // request emits Loading first, so the button turns off at once.
                RxConverter.toResource(campaignRepository.subscribeToCampaign(
                        selectedRegistration.campaign,
                        formHolder.currentValues()))
                        .startWith(Single.just(Resource.loading()))
            }
            .share()

        // Enabled = valid form and the latest submit state is not Loading. startWithItem(true)
        // allows enabling before any click. Example: with a valid form, a click emits Loading,
        // which gives false and disables the button; Success or Error then gives true again.
        viewDisposables += Observables.combineLatest(formValidation, submitRequest.map { it !is Resource.Loading }.startWithItem(true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (first, second) ->
                    action_send
                            .apply { isEnabled = first && second }
                }


        viewDisposables += submitRequest
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Loading is ignored here because the enabled-state stream above already
                    // handles it.
                    when (it) {
                        is Resource.Success -> navigateToCampaignOffers(selectedRegistration.campaign)
                        is Resource.Error -> SnackbarUtil.showSnackbar(view, it.error)
                    }
                }
    }
}
