/*
 * Shows the offers of one campaign, chosen by the "selectedCampaignId" fragment argument. The
 * campaign and mobility-partner streams are combined into the epoxy controller's state, and offers
 * come from an OfferRepository built for that campaign. Coupon clicks either copy a code and open
 * the target URL, or fetch a user-specific code through the view model first. The options menu
 * opens feedback or runs an unsubscribe flow: a confirmation dialog, then a repository call, then
 * navigating up. Injection happens in onAttach and the argument-derived objects are built in
 * onCreate, so anything that reads selectedCampaignId must run after onCreate.
 */
package at.upstream.citymobil.feature.campaigns

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.campaign.Campaign
import at.upstream.citymobil.api.model.campaign.CodeType
import at.upstream.citymobil.api.model.campaign.Offer
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.citymobil.common.base.BaseFragment
import at.upstream.citymobil.feature.campaigns.epoxy.CampaignOfferController
import at.upstream.util.Resource
import at.wienerlinien.wienmobillab.R

import api.CampaignApi
import app.core.common.feature.browser.BrowserUtil
import app.core.common.feature.offers.OfferRepository
import app.core.common.feature.offers.OffersViewModel
import app.core.common.repository.CampaignRepository
import app.core.common.repository.StaticContentRepository
import app.core.common.rx.DelegateFactory
import app.core.common.rx.showAsCompletable
import app.core.util.combineWith

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.kotlin.plusAssign

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_campaign_offers.offerCampaignView

import timber.log.Timber

class CampaignOffersFragment : BaseFragment() {
    @Inject
    lateinit var campaignsApi: CampaignApi
    @Inject
    lateinit var campaignRepository: CampaignRepository
    @Inject
    lateinit var staticContentRepository: StaticContentRepository

    /**
     * Set in onCreate from the arguments; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectedCampaignId: String

    private lateinit var offerController: CampaignOfferController

    private lateinit var offerRepository: OfferRepository

    private lateinit var browserUtil: BrowserUtil

    private lateinit var viewModel: OffersViewModel
    /**
     * Holds the code-load subscription; onStop disposes whatever it holds at that point.
     */
    private var loadOfferDisposable: Disposable by DelegateFactory.disposable()

    /**
     * Replaces the primary clip with a plain-text clip labelled "code".
     */
    private fun copyToClipboard(code: String) {
        val clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText("code", code))
    }

    /**
     * Only Resource.Error results are acted on here, as a snackbar on the fragment's view; other
     * emissions are ignored by this subscriber.
     */
    private fun loadCode(offer: Offer) {
        loadOfferDisposable = viewModel.loadCode(offer).subscribe {
            if (it is Resource.Error) {
                SnackbarUtil.showThrowableError(requireView(), it.error)
            }
        }
    }

    /**
     * With UserSpecificCode and a null code, the click only starts loadCode and opens no browser.
     * With a code such as "ABC" it copies "ABC" and opens targetUrl. GeneralCode with a null code
     * copies an empty string. NotAvailable throws IllegalStateException through error().
     */
    private fun onCouponClicked(offer: Offer) {
        with(offer.coupon) {
            when (type) {
                CodeType.UserSpecificCode -> {
                    if (code == null) {
                        loadCode(offer)
                    } else {
                        copyToClipboard(code)
                        browserUtil.openUrl(targetUrl)
                    }
                }
                CodeType.Website -> {
                    browserUtil.openUrl(targetUrl)
                }
                CodeType.GeneralCode -> {
                    copyToClipboard(code.orEmpty())
                    browserUtil.openUrl(targetUrl)
                }
                CodeType.NotAvailable -> {
                    error("Not possible")
                }
            }
        }
    }
    /**
     * Passed to the controller in onCreate as its first callback; clears the offer, campaign and
     * static-content caches together.
     */
    private fun clearAllCaches() {
        offerRepository.clearCache()
        campaignRepository.clearCache()
        staticContentRepository.clearCache()
    }

    /**
     * Injection runs before anything else, so the injected fields exist for every later lifecycle
     * step; the view model is scoped to this fragment.
     */
    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent().campaignsComponent().inject(this)
        viewModel = ViewModelProvider(this).get(OffersViewModel::class.java)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The let block returns Unit, which is non-null, so the elvis branch fires only when the
        // argument is missing. It then throws "campaign ID not set".
        arguments?.getString("selectedCampaignId")
            ?.let {
                selectedCampaignId = it
            }
            ?: error("campaign ID not set")
        // Built here rather than injected because it needs the campaign ID read just above.
        offerRepository = OfferRepository(campaignsApi, selectedCampaignId)
        offerController = CampaignOfferController({ clearAllCaches() }, ::onCouponClicked)
        browserUtil = BrowserUtil(requireContext())
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.campaign_offers_menu, menu)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
        = inflater.inflate(R.layout.fragment_campaign_offers, container, false)

    /**
     * Feedback receives the same campaign ID under the same "selectedCampaignId" key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_feedback -> {
                findNavController().navigate(
                    R.id.action_campaignOffersFragment_to_campaignFeedbackFragment,
                    Bundle().apply { putString("selectedCampaignId", selectedCampaignId) }
                )
                true
            }
            R.id.action_unsubscribe -> {
                unsubscribe()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Emissions without data are dropped, so loading or error states leave the current title
     * untouched; each emission that has data sets the title again.
     */
    override fun onStart() {
        super.onStart()
        stopDisposables += campaignRepository.campaign(selectedCampaignId)
            .filter { it.data != null }
            .map { it.data!! }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                requireActivity().setTitle(it.header.name)
            }
    }

    override fun onStop() {
        super.onStop()
        loadOfferDisposable.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clear cached data before the streams below are subscribed
        campaignRepository.clearCache()
        staticContentRepository.clearCache()
        // The controller from onCreate is attached to the list here, after the caches above are
        // cleared.
        offerCampaignView.setController(offerController)
        offerCampaignView.addItemDecoration(OfferSeparatorDecoration(requireContext()))

        // combineLatest emits nothing until both sources have emitted once; after that, a new
        // value from either source produces a new combined state.
        destroyViewDisposables += Observable.combineLatest(
            campaignRepository.campaign(selectedCampaignId),
            staticContentRepository.mobilityPartners(),
            BiFunction<Resource<Campaign>, Resource<List<MobilityPartnerInfo>>,
                    Resource<Pair<Campaign, List<MobilityPartnerInfo>>>> { campaign, partners ->
                campaign.combineWith(partners)
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                offerController.state = state
                if (state is Resource.Success) {
                    val campaign = state.value.first
                }
            }
        // Drives the controller's loading indicator for offer codes.
        destroyViewDisposables += viewModel.loadingCode
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { offerController.loadingOffer = it }

        destroyViewDisposables += offerRepository.data.subscribe { offerController.offers = it }
    }

    /**
     * Takes the first successful campaign and shows a dialog using that campaign's unsubscribe
     * texts. Once the dialog completes, it calls the repository's unsubscribe. If the stream ends
     * without a success, firstOrError fails and the error snackbar is shown.
     */
    private fun unsubscribe() {
        destroyViewDisposables += campaignRepository.campaign(selectedCampaignId)
            .ofType<Resource.Success<Campaign>>().map { it.value }
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable {
                with(it.unsubscribe) {
                    AlertDialog.Builder(requireContext())
                        .setMessage(unsubscribeDialogText)
                        .showAsCompletable(unsubscribeText, cancelText)
                }
                    .andThen(campaignRepository.unsubscribe(selectedCampaignId))
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // On success, a snackbar is shown on the parent of the fragment's view and the
                    // fragment navigates up.
                    SnackbarUtil.showSuccess(
                        requireView().parent as ViewGroup,
                        R.string.campaigns_active_unsubscribe_success_message
                    )
                    findNavController().navigateUp()
                },
                {
                    // CancellationException is ignored without a message; every other error is
                    // logged and shown as an error snackbar.
                    if (it !is CancellationException) {
                        Timber.d(it, "Unsubscribe failed")
                        SnackbarUtil.showError(
                            requireView(),
                            R.string.campaigns_active_unsubscribe_error_message
                        )
                    }
                }
            )
    }
}
