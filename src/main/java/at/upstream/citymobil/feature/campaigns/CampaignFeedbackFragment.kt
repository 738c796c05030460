/*
 * Shows a campaign feedback form in a RecyclerView and submits the entered values. onCreate reads
 * the campaign ID argument and starts loading through a CampaignFeedbackViewModel. onViewCreated
 * wires a FormHolder, presenter and controller, then subscribes to the view model's form and
 * send-state streams for the life of the view. Each form emission rebinds the list and the send
 * button and restarts a validation stream that enables sending only when the form is valid and no
 * send is in flight. A successful send shows a snackbar and navigates up.
 */
package at.upstream.citymobil.feature.campaigns

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import api.CampaignApi
import app.mobility.core.extensions.DelegateFactory
import at.upstream.core.common.setVisible
import app.mobility.core.ui.campaign.CampaignFeedbackViewModel
import app.mobility.core.ui.campaign.feedback.CampaignFeedbackPresenter
import app.mobility.core.ui.form.FormActivityContext
import app.mobility.core.ui.form.FormHolder
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.campaign.GenericForm
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.citymobil.common.base.BaseFragment
import at.upstream.citymobil.feature.campaigns.epoxy.BasicFormValidator
import at.upstream.citymobil.feature.campaigns.epoxy.CampaignFeedbackController
import at.upstream.util.Resource
import at.wienerlinien.wienmobillab.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_campaign_feedback.*
import okhttp3.ResponseBody

class CampaignFeedbackFragment : BaseFragment() {

    @Inject
    lateinit var campaignsApi: CampaignApi

    private lateinit var selectedCampaignId: String
    private lateinit var viewModel: CampaignFeedbackViewModel

    private lateinit var formHolder: FormHolder
    private lateinit var controller: CampaignFeedbackController

    /**
     * Holds the current validation subscription; bindForm reassigns it on every form emission and
     * onDestroyView resets it.
     */
    private var formValidation by DelegateFactory.create<Disposable>()

    override fun onAttach(context: Context) {
        (requireActivity().application as App).component().feature().inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing selectedCampaignId argument throws IllegalStateException through error().
        selectedCampaignId = arguments?.getString("selectedCampaignId") ?: error("campaign ID not set")
        // ViewModelProvider returns the existing view model for this fragment when there is one,
        // so the factory's ID and API only matter on first creation.
        viewModel = ViewModelProvider(this, CampaignFeedbackViewModel.ViewModelFactory(selectedCampaignId, campaignsApi))
            .get(CampaignFeedbackViewModel::class.java)
        viewModel.load()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_campaign_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        formHolder = FormHolder()
        val activityContext = FormActivityContext(requireActivity())
        val presenter = CampaignFeedbackPresenter(activityContext, formHolder)
        // The retry lambda calls viewModel.load() again to request the form anew.
        controller = CampaignFeedbackController(presenter) { viewModel.load() }
        rvCampaignFeedback.adapter = controller.adapter
        rvCampaignFeedback.layoutManager = LinearLayoutManager(requireContext())

        // Results are observed on the main thread because bindForm updates views.
        destroyViewDisposables += viewModel.form
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { form ->
                bindForm(form)
            }

        action_send.setOnClickListener {
            // Sends a snapshot of the values held at click time.
            viewModel.send(formHolder.currentValues())
        }

        // Only Success and Error are handled; any other state, such as Loading, passes through the
        // when with no effect.
        destroyViewDisposables += viewModel.sendState
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { sendState ->
                when (sendState) {
                    is Resource.Success -> {
                        // The success snackbar is anchored on the parent ViewGroup, whereas the
                        // error case below uses the fragment's own view.
                        SnackbarUtil.showSuccess(
                            snackbarParentView = view.parent as ViewGroup,
                            messageResId = R.string.campaigns_active_feedback_success_message
                        )

                        findNavController().navigateUp()
                    }

                    is Resource.Error -> {
                        SnackbarUtil.showErrorResource(
                            snackbarParentView = view,
                            messageResId = R.string.campaigns_active_feedback_error_message
                        )
                    }
                }
            }
    }

    override fun onDestroyView() {
        // Swapping in an already disposed Disposable leaves the delegate holding no live
        // validation subscription once the view is gone.
        formValidation = Disposable.disposed()
        super.onDestroyView()
    }

    private fun bindForm(form: Resource<GenericForm>) {
        // The controller receives the Resource mapped to its formFields, so loading and error
        // states reach the list as well.
        controller.setFormFields(form.map { it.formFields })

        if (form is Resource.Success) {
            requireActivity().title = form.value?.title
        }

        // The button is shown only for Success; in other states form.value may be null, which
        // makes the text null too.
        action_send.setVisible(form is Resource.Success)
        action_send.text = form.value?.submitText

        // combineLatest emits only after both sources have emitted; startWithItem seeds the values
        // with the current ones, so validation runs before any edit. For example, a Loading send
        // state yields false whatever the values are, while any other state with valid values
        // yields true.
        formValidation = Observable.combineLatest(
            viewModel.sendState,
            formHolder.values.startWithItem(formHolder.currentValues()),
            BiFunction<Resource<ResponseBody>, Map<String, Any>, Boolean> { sendState, values ->
                sendState !is Resource.Loading &&
                    BasicFormValidator.validateForm(form.value?.formFields.orEmpty(), values)
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { ready ->
                action_send.isEnabled = ready
            }
    }
}
