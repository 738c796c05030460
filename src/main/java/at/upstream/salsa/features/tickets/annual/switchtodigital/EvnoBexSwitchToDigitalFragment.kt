/*
 * Shows a button panel for switching an annual ticket to digital, taking the ticket from the
 * fragment arguments and forwarding it unchanged to the next navigation destination. If the
 * argument is missing, it logs the problem and shows a dialog whose only button pops the back
 * stack, and the button is never wired.
 */
package at.upstream.salsa.features.tickets.annual.switchtodigital

import at.upstream.salsa.base.ViewBindingFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.base.BaseActivity
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.navigateToAction
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ButtonPanelBinding
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
internal class EvnoBexSwitchToDigitalFragment :
    Hilt_EvnoBexSwitchToDigitalFragment<ButtonPanelBinding>() {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ButtonPanelBinding =
        ButtonPanelBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.I3)
        (requireActivity() as BaseActivity).clearToolbarAction()

        // The same key is used both to read the ticket here and to pass it on below, so the next
        // screen receives it under the name it already reads.
        val ticket = arguments?.getSerializable("ARG_CANCEL_ANNUAL_TICKET_SUBSCRIPTION") as ApiTicket?

        if (ticket == null) {
            Timber.d(IllegalArgumentException("EvnoBexSwitchToDigitalFragment: ticket is null"))

            MaterialAlertDialogBuilder(requireContext())
                .setMessage(getString(R.string.u1))
                .setPositiveButton(R.string.p1) { _, _ ->
                    findNavController().popBackStack()
                }
                .show()

            // Returning here leaves the progress button without a listener, so nothing can
            // navigate on with a null ticket.
            return
        }

        binding.progressButton.setOnClickListener {
            findNavController().navigateToAction(
                resId = at.upstream.salsa.R.id.c,
                bundleOf("ARG_CANCEL_ANNUAL_TICKET_SUBSCRIPTION" to ticket)
            )
        }
    }
}
