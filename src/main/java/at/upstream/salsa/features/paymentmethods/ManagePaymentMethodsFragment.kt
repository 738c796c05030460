/*
 * Shows the user's saved payment methods and lets them delete one, set up SEPA details or add a
 * new method. onCreate asks the view model to refresh once per fragment instance. onViewCreated
 * wires the views and subscribes to three view-model streams tied to the view lifecycle. The state
 * stream drives the progress bar, empty view and list controller. The SEPA warning stream leads to
 * the add-payment-method screen, with or without a confirming dialog, and the error stream shows
 * each message in a dialog.
 */
package at.upstream.salsa.features.paymentmethods

import at.upstream.salsa.base.ViewBindingFragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.extensions.nullableAdapter
import listeners.PaymentOptionListener
import app.payment.PaymentOption
import at.upstream.salsa.databinding.SalsaFragmentManagePaymentMethodsBinding
import at.upstream.salsa.features.payment.PaymentMethodsActivity
import at.upstream.salsa.features.paymentmethods.epoxy.PaymentOptionsController
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.navigateToDirections
import at.upstream.salsa.util.observe
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import java.util.Optional

@AndroidEntryPoint(ViewBindingFragment::class)
class ManagePaymentMethodsFragment : Hilt_ManagePaymentMethodsFragment<SalsaFragmentManagePaymentMethodsBinding>() {
    /**
     * Scoped to this fragment, so the same instance outlives view recreation and configuration
     * changes.
     */
    private val viewModel by viewModels<PaymentOptionsViewModel>()

    private lateinit var paymentOptionsController: PaymentOptionsController

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentManagePaymentMethodsBinding
        get() = SalsaFragmentManagePaymentMethodsBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called here rather than in onViewCreated, so that coming back from the back stack, which
        // recreates only the view, does not trigger another refresh.
        viewModel.refreshPaymentMethods()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateTitle()
        setupRecyclerView()
        setupClickListeners()
        // Must run after setupRecyclerView, because the state callback uses the lateinit
        // controller, which would throw if a value arrived before it was assigned.
        observeState()
        observeWarnings()
        observeErrors()
    }

    private fun setupRecyclerView() {
        paymentOptionsController = PaymentOptionsController(createPaymentOptionsListener())
        binding.rvPaymentMethods.layoutManager = LinearLayoutManager(requireContext())
        binding.rvPaymentMethods.nullableAdapter = paymentOptionsController.adapter
    }

    private fun createPaymentOptionsListener(): PaymentOptionListener =
        object : PaymentOptionListener {
            override fun onDeleteClicked(paymentOption: PaymentOption?) {
                // Nothing happens when the option or its id is null; otherwise the user must
                // confirm before anything is deleted.
                paymentOption?.id?.let { showDeleteDialog(it) }
            }

            override fun onSetupSepaInformationClicked() {
                viewModel.updateSepaValue()
            }
        }

    private fun updateTitle() {
        setTitleRes(R.string.manage_payment_methods_title)
    }

    private fun navigateToAddPaymentMethod() {
        findNavController().navigateToDirections(ManagePaymentMethodsFragmentDirections.actionToAddPaymentMethod())
    }

    private fun observeWarnings() {
        viewModel.observeSepaValue().observe(viewLifecycleOwner) { warning: Optional<String> ->
            if (warning.isPresent) {
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(warning.get())
                    .setPositiveButton(R.string.payment_warning_continue) { dialog, which -> navigateToAddPaymentMethod() }
                    .setNegativeButton(R.string.payment_warning_cancel) { dialog, which -> }
                    .show()
            } else {
                navigateToAddPaymentMethod()
            }
        }
    }

    private fun observeErrors() {
        viewModel.observeErrorMessages().observe(viewLifecycleOwner) { error: String ->
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(error)
                .setPositiveButton(R.string.error_dialog_ok) { dialog: DialogInterface?, which: Int -> }
                .show()
        }
    }

    private fun observeState() {
        viewModel.observeOptionsState().observe(viewLifecycleOwner) { data: PaymentOptionsState ->
            binding.pbPmProgress.visibility = if (data.isLoading) View.VISIBLE else View.GONE

            // The empty view appears only when there are no options and no SEPA data; for example,
            // an empty list with SEPA present still shows the list.
            if (data.paymentOptions.isEmpty() && !data.sepa.isPresent) {
                binding.vgPmEmpty.setVisible()
                binding.rvPaymentMethods.setGone()
            } else {
                binding.vgPmEmpty.setGone()
                binding.rvPaymentMethods.setVisible()
                // On each emission the controller gets the options and then the SEPA value;
                // neither is updated while the empty view is shown.
                paymentOptionsController.buildPaymentMethodModels(data.paymentOptions)
                paymentOptionsController.sepaValueOptional = data.sepa
            }
        }
    }

    private fun setupClickListeners() {
        // Starts the separate payment activity, unlike the SEPA flow, which navigates inside this
        // fragment's navigation graph.
        binding.button.setOnClickListener { startActivity(PaymentMethodsActivity.createPayIntent(requireContext())) }
    }

    private fun showDeleteDialog(id: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.delete_payment_method_message)
            .setPositiveButton(android.R.string.ok) { dialog, which ->
                viewModel.deletePaymentMethod(id)
            }
            .setNegativeButton(android.R.string.cancel) { dialog, which -> }
            .show()
    }
}
