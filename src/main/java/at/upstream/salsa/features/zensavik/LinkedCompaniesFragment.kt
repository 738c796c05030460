/*
 * Hosts the linked-companies Compose screen inside a fragment, rendering the view model's UI state
 * and routing screen events through one listener. Selecting a company opens a confirmation dialog
 * whose positive button asks the view model to unlink it, and cancelling navigates away through
 * LinkedCompaniesFragmentDirections. The list is reloaded on every resume. Error messages are
 * shown by the host activity only when it is a ZensaVikActivity, and are otherwise dropped.
 */
package at.upstream.salsa.features.zensavik

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import at.upstream.salsa.compose.components.features.zensavik.LinkedCompaniesUiState
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.navigateToDirections
import at.upstream.salsa.util.observe
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import zensavik.ZensaVikListener
import zensavik.LinkedCompaniesScreen
import theme.AppTheme

@AndroidEntryPoint(Fragment::class)
class LinkedCompaniesFragment : Hilt_LinkedCompaniesFragment() {
        internal val viewModel: LinkedCompaniesViewModel by viewModels()
        /**
         * The lazy delegate hands the same listener instance to every recomposition. It is created
         * on first access from the composition.
         */
        private val callbacks: ZensaVikListener by lazy { createCallbacks() }

        private fun createCallbacks(): ZensaVikListener = object : ZensaVikListener {
                override fun onCompanySelected(companyId: String) {
                        // Nothing is unlinked here; the view model is only called from the
                        // dialog's positive button.
                        showRemoveDialog(companyId)
                }

                override fun onCancel() {
                        findNavController().navigateToDirections(LinkedCompaniesFragmentDirections.createAction())
                }
        }

        /**
         * The negative button's empty handler only lets the dialog close, leaving the company
         * linked.
         */
        private fun showRemoveDialog(companyId: String) {
                MaterialAlertDialogBuilder(requireContext())
                        .setMessage(R.string.linked_companies_unlink_message)
                        .setPositiveButton(R.string.linked_companies_unlink_confirm) { _, _ ->
                                viewModel.unlinkCompany(companyId)
                        }
                        .setNegativeButton(R.string.linked_companies_unlink_cancel) { _, _ -> }
                        .show()
        }

        private fun observeMessages() {
                // This needs viewLifecycleOwner, which exists only once the view is created, so it
                // is called from onViewCreated.
                viewModel.observeErrorMessages().observe(viewLifecycleOwner) { message ->
                        (requireActivity() as? ZensaVikActivity)?.showErrorDialog(message)
                }
        }

        override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?,
        ): View =
                ComposeView(requireContext()).apply {
                        // The composition is disposed when the fragment's view is destroyed, not
                        // when the view detaches from the window.
                        setViewCompositionStrategy(
                                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
                        )
                        setContent { LinkedCompaniesContent() }
                }

        @Composable
        private fun LinkedCompaniesContent() {
                // Calling collectAsState without an initial value requires a StateFlow, so the
                // flow's current value renders first. Each new emission recomposes the screen.
                val uiState: LinkedCompaniesUiState by viewModel.observeUiState().collectAsState()

                AppTheme {
                        LinkedCompaniesScreen(
                                screenState = uiState,
                                listener = callbacks,
                        )
                }
        }

        override fun onResume() {
                super.onResume()
                // Running on every resume refreshes the list when the user returns to this screen.
                viewModel.loadLinkedCompanies()
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
                super.onViewCreated(view, savedInstanceState)
                observeMessages()
        }
}
