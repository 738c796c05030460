/*
 * Shows a Compose screen for linking a company and connects it to LinkNewCompanyViewModel. Screen
 * state comes from the view model's state stream, and user input goes back to view-model methods
 * through one listener object. Error and success messages come as separate streams tied to the
 * view lifecycle. Errors open a dialog on the host activity. Successes show a snackbar and then
 * pop the back stack. The host activity's helpers are called only when the host is a
 * ZensaVikActivity; with any other host the message is not shown, though a success still pops the
 * back stack.
 */
package at.upstream.salsa.features.zensavik

import androidx.fragment.app.Fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import theme.AppTheme
import zensavik.LinkNewCompanyListener
import zensavik.LinkNewCompanyScreen
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.observe
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class LinkNewCompanyFragment: Hilt_LinkNewCompanyFragment() {
    val viewModel: LinkNewCompanyViewModel by viewModels()

    /**
     * Lazy, so the listener is built once and every recomposition passes the same object to the
     * screen.
     */
    val callbacks: LinkNewCompanyListener by lazy {
        createCallbacks()
    }

    @Composable
    fun CompanyLinksContent() {
        // collectAsState recomposes the screen each time observeUiState emits a new state.
        val uiState = this@LinkNewCompanyFragment.viewModel.observeUiState()
            .collectAsState()

        AppTheme {
            LinkNewCompanyScreen(
                screenState = uiState.value,
                listener = callbacks,
            )
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view lifecycle rather than the fragment,
            // because the fragment can outlive its view on the back stack.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                CompanyLinksContent()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered here with viewLifecycleOwner, so the observers are removed when the view is
        // destroyed and added again for a new view, which avoids duplicate dialogs.
        this.observeErrors()
        this.observeSnackbar()
    }

    private fun observeErrors() {
        viewModel.observeErrorMessages().observe(
            viewLifecycleOwner
        ) { errorMessage ->
            (requireActivity() as? ZensaVikActivity)?.showErrorDialog(errorMessage)
        }
    }

    fun observeSnackbar() {
        viewModel.observeSuccessMessages().observe(
            viewLifecycleOwner
        ) {
            (requireActivity() as? ZensaVikActivity)?.showSnackbar(it)
            // The snackbar is attached to the activity's root view, so it stays visible after this
            // screen is popped.
            findNavController().popBackStack()
        }
    }

    fun createCallbacks(): LinkNewCompanyListener = object : LinkNewCompanyListener {
        override fun onNumberChange(number: String) {
            viewModel.onPersonnelNumberChanged(number)
        }

        override fun onDateSelected(dateMillis: Long) {
            viewModel.onBirthDateChanged(dateMillis)
        }

        override fun onLinkButtonPressed() {
            viewModel.linkCompany()
        }

        override fun onDataProtectionLinkClicked() {
            openUrl()
        }
    }

    private fun openUrl() {
        // The URL comes from a string resource, so it is not hard-coded in the code.
        val url = resources.getString(R.string.data_protection_url)
        val actionUrlIntent = Intent(Intent.ACTION_VIEW)
        actionUrlIntent.data = Uri.parse(url)
        startActivity(actionUrlIntent)
    }
}
