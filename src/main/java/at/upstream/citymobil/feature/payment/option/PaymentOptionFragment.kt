/*
 * Shows the user's stored payment options in a list, either to pick one for paying or to manage
 * them, depending on the mode passed in the navigation arguments. The PaymentViewModel is taken
 * from the activity's scope, so an option chosen here stays available to later screens in the same
 * activity. onViewCreated sets the mode, builds the list controller and starts the fetch. onStart
 * then subscribes to the options stream and switches between the loading, list, empty and error
 * views. Taps on rows come back from the controller through the listener callbacks.
 */
package at.upstream.citymobil.feature.payment.option

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.citymobil.App
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.citymobil.common.base.BaseFragment
import at.upstream.citymobil.feature.analytics.Analytics
import at.upstream.citymobil.feature.payment.option.epoxy.PaymentOptionController
import at.upstream.citymobil.feature.payment.option.epoxy.PaymentOptionController.PaymentOptionListener
import at.upstream.citymobil.feature.salsa.ui.payment.PaymentOptionMode
import at.upstream.citymobil.feature.salsa.ui.payment.PaymentViewModel
import at.upstream.util.Resource
import at.wienerlinien.wienmobillab.R
import at.upstream.core.common.gone
import core.android.ui.extensions.replaceTo
import at.upstream.core.common.visible
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import kotlinx.android.synthetic.main.fragment_payment_option.*
import timber.log.Timber

class PaymentOptionFragment : BaseFragment(), PaymentOptionListener {

    private lateinit var paymentOptionsController: PaymentOptionController
    private lateinit var paymentViewModel: PaymentViewModel
    private val navArgs: PaymentOptionFragmentArgs by navArgs()

    /**
     * Injection runs before the ViewModel lookup that uses viewModelFactory. Using
     * requireActivity() as the store owner means every fragment of this activity gets the same
     * PaymentViewModel instance.
     */
    override fun onAttach(context: Context) {
        (requireActivity().application as App).diComponent.paymentComponent().inject(this)
        paymentViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(PaymentViewModel::class.java)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_payment_option, container, false)

    override fun onStart() {
        super.onStart()
        // PAY mode gets the "select" title, and every other mode gets the "selected" title.
        requireActivity().setTitle(if (navArgs.mode == PaymentOptionMode.PAY) R.string.payment_select_title else R.string.payment_selected_title)

        // The subscription is renewed on each start and delivered on the main thread because the
        // handlers touch views. Loading only shows the progress bar, while the success and error
        // helpers hide it again. Stream failures and Resource.Error both end in showError.
        stopDisposables += paymentViewModel.paymentOptionsSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ paymentMethods ->
                if (paymentMethods is Resource.Success) {
                    showPaymentOptions(paymentMethods.value.toList())
                } else if (paymentMethods is Resource.Loading) {
                    pbPaymentMethods.visible()
                } else if (paymentMethods is Resource.Error) {
                    showError(paymentMethods.error)
                }
            }) { error ->
                showError(error)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before onStart, so the controller is already set when the subscription first calls
        // showPaymentOptions. The mode is stored on the shared ViewModel before the fetch is
        // triggered.
        paymentViewModel.mode = navArgs.mode
        paymentOptionsController = PaymentOptionController(navArgs.mode, this)
        paymentViewModel.fetchPaymentOptions()
        rvPaymentMethods.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        rvPaymentMethods.setHasFixedSize(false)
        rvPaymentMethods.adapter = paymentOptionsController.adapter
        // Both add buttons open the same new-payment-method destination. Only their labels differ
        // by mode.
        noPaymentAddPaymentAdd.setText(if (navArgs.mode == PaymentOptionMode.PAY) R.string.payment_choose_other else R.string.payment_add_title)
        noPaymentAddPaymentAdd.setOnClickListener {
            replaceTo(R.id.user2NewPaymentMethodFragment)
        }
        tvAddPaymentMethod.setText(if (navArgs.mode == PaymentOptionMode.PAY) R.string.payment_empty_add_new else R.string.payment_add_title)
        tvAddPaymentMethod.setOnClickListener {
            replaceTo(R.id.user2NewPaymentMethodFragment)
        }
    }

    /**
     * Only PAY mode reacts to a tap. It stores the option on the shared ViewModel for the ticket
     * preview, navigates there and logs the brand name. In other modes the tap does nothing.
     */
    override fun onOptionSelected(paymentOption: PaymentOption) {
        if (navArgs.mode == PaymentOptionMode.PAY) {
            paymentViewModel.selectedOption = paymentOption
            replaceTo(R.id.ticketPreviewFragment)
            val bundle = Bundle()
            bundle.putString("payment_type", paymentOption.paymentBrand.name)
            Analytics.logEvent("add_payment_info", bundle)
        }
    }

    override fun onOptionChanged(paymentOption: PaymentOption) {
        // Deletion happens only after confirmation. The negative button just dismisses the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.payment_remove_title)
            .setMessage(R.string.payment_remove_body)
            .setPositiveButton(android.R.string.yes) { _, _ -> paymentViewModel.deletePayment(paymentOption) }
            .setNegativeButton(android.R.string.no, null)
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The error view reuses the empty-state container but hides the list, the progress bar and the
     * add-method text. The error is logged and shown in a snackbar anchored to that container.
     */
    private fun showError(e : Throwable) {
        Timber.e("could not load paymentMethods: $e")
        vgPaymentMethodsEmpty.visible()
        pbPaymentMethods.gone()
        rvPaymentMethods.gone()
        tvAddPaymentMethod.gone()
        SnackbarUtil.showThrowableError(vgPaymentMethodsEmpty, e)
    }

    private fun showPaymentOptions(paymentOptions: List<PaymentOption>) {
        // An empty result shows the empty state with its add-method link, and a non-empty one
        // shows the list group. In both cases the controller receives the list.
        if(paymentOptions.isEmpty()) {
            vgPaymentMethodsPresent.gone()
            vgPaymentMethodsEmpty.visible()
            tvAddPaymentMethod.visible()
        } else {
            vgPaymentMethodsPresent.visible()
            vgPaymentMethodsEmpty.gone()
            tvAddPaymentMethod.gone()
        }
        paymentOptionsController.setPaymentOptions(paymentOptions)
        pbPaymentMethods.gone()
    }
}
