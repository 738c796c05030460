/*
 * Hosts a Compose contract screen inside a fragment and takes its data from a Hilt-injected view
 * model. onCreateView returns a ComposeView that redraws whenever the view model's UI state
 * changes. onViewCreated sets the activity title and starts watching the result stream, where an
 * error carrying a message opens a dialog. Both the composition and that observer are tied to the
 * view lifecycle, not the fragment's.
 */
package at.upstream.salsa.features.tickets.annual.contract

import androidx.fragment.app.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.evnobex.ui.EvnoBexContractScreen
import at.upstream.salsa.compose.components.features.annualticketcontract.EvnoBexContractUiState
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.observe
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import theme.AppTheme

@AndroidEntryPoint(Fragment::class)
class ShowEvnoBexContractFragment : Hilt_ShowEvnoBexContractFragment() {

    private val viewModel: ShowAnnualContractViewModel by viewModels()

    private fun observeErrorResource() {
        // This uses viewLifecycleOwner, so it only works once the view exists, which is why
        // onViewCreated calls it. Results that are not errors are ignored, and an error whose
        // value is null shows no dialog.
        viewModel.observeResult().observe(viewLifecycleOwner) { resource ->
            if (resource is Resource.ErrorResource) {
                resource.value?.let { errorMsg ->
                    MaterialAlertDialogBuilder(requireContext()).apply {
                        setMessage(errorMsg)
                        // Confirming the error dismisses the dialog and leaves the screen by
                        // popping the navigation back stack.
                        setPositiveButton(R.string.p1) { _, _ ->
                            findNavController().popBackStack()
                        }
                    }.show()
                }
            }
        }
    }

    @Composable
    fun EvnoBexContractContent() {
        // The view model starts with a placeholder state, so the screen always has one to show.
        val uiStateFlow: State<EvnoBexContractUiState> =
            viewModel.observeUiState().collectAsState()

        Surface(
            modifier = Modifier
                .fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            EvnoBexContractScreen(screenState = uiStateFlow.value)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is released when the view is destroyed, even if the fragment itself
            // stays on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                AppTheme {
                    EvnoBexContractContent()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set again each time a view is created, including when returning from the
        // back stack.
        requireActivity().setTitle(R.string.W3)
        observeErrorResource()
    }
}
