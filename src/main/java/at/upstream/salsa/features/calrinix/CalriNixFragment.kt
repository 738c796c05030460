/*
 * Hosts the annual ticket exchange screen, built in Compose, inside a Hilt-injected fragment, and
 * links the screen to CalriNixViewModel. The composable collects the view model's state and passes
 * it to CalriNixScreen along with one listener that forwards user actions. Proof of age is picked
 * through two activity-result launchers, one for a photo bitmap and one for a PDF file, and each
 * result goes to the view model. Once the view exists, two observers tied to the view lifecycle
 * show dialogs: one when the exchange finishes, which navigates back, and one with the error text.
 */
package at.upstream.salsa.features.calrinix

import androidx.fragment.app.Fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.calrinix.ui.CalriNixListener
import app.calrinix.ui.CalriNixScreen
import app.extensions.getBitmapFromIntent
import app.extensions.getFileFromIntent
import app.theme.AppTheme
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ImageUtil
import at.upstream.salsa.util.observe
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException

@AndroidEntryPoint(Fragment::class)
class CalriNixFragment : Hilt_CalriNixFragment() {

    val viewModel: CalriNixViewModel by viewModels()

    /**
     * Built lazily on first composition, so every recomposition hands CalriNixScreen the same
     * listener instance instead of a new object.
     */
    private val callbacks: CalriNixListener by lazy {
        createCallbacks()
    }

    @Composable
    private fun CalriNixContent() {
        // collectAsState recomposes this content each time observeState emits a new screen state.
        val state = viewModel.observeState().collectAsState()

        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            CalriNixScreen(
                screenState = state.value,
                listener = callbacks
            )
        }
    }

    private fun createCallbacks() = object : CalriNixListener {

        override fun onIbanChanged(iban: String) {
            viewModel.onIbanChange(iban)
        }

        override fun onProofOfAgeClick() {
            // The dialog gets both launchers, so the user's choice delivers its result to
            // onPhotoResult or onPdfResult.
            ImageUtil.showImageOrFileDialog(requireActivity(), photoLauncher, pdfLauncher)
        }

        override fun onExchangeClick() {
            viewModel.createTicketExchange()
        }

        override fun onInfoClick() {
            viewModel.clearProofOfAgePdf()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Dispose the Composition when viewLifecycleOwner is destroyed
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        setContent {
            AppTheme(
                content = {
                    CalriNixContent()
                }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the title on the host activity, not on the Compose content.
        activity?.setTitle(R.string.annual_ticket_exchange_title)
        observeCancelDialog()
        observeErrors()
    }

    /**
     * Registered as a property initializer, so registration happens while the fragment is
     * constructed, as the Activity Result API requires.
     */
    private val photoLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onPhotoResult(result)
    }

    private fun onPhotoResult(result: ActivityResult?) {
        // Cancelled results are ignored, and the view model keeps whatever proof it already had.
        if (result?.resultCode == Activity.RESULT_OK) {
            // The bitmap can be null when the intent carries no data, and null is still passed on.
            val image = result.data?.getBitmapFromIntent(requireActivity())
            viewModel.onProofOfAgePhotoChange(image)
        }
    }

    private val pdfLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onPdfResult(result)
    }

    private fun onPdfResult(result: ActivityResult?) {
        if (result?.resultCode == Activity.RESULT_OK) {
            var file: File? = null
            // If the file cannot be opened, the exception is only logged and null goes to the view
            // model.
            try {
                file = result.data
                    ?.getFileFromIntent(requireActivity(), "proofOfAge.pdf")
            } catch (ex: FileNotFoundException) {
                Timber.d(ex)
            }
            viewModel.onProofOfAgePdfChange(file)
        }
    }

    fun observeCancelDialog() {
        // Each emission shows a new dialog, and both the OK button and cancelling it navigate up,
        // so the user leaves the screen either way.
        viewModel.observeExchangeFinished().observe(viewLifecycleOwner) {
            MaterialAlertDialogBuilder(requireContext())
                .setMessage(R.string.annual_ticket_exchange_finished)
                .setPositiveButton(R.string.dialog_positive_button) { _, _ ->
                    findNavController().navigateUp()
                }
                .setOnCancelListener {
                    findNavController().navigateUp()
                }
                .show()
        }
    }

    private fun observeErrors() {
        viewModel.observeExchangeResult().observe(viewLifecycleOwner) { result ->
            (result as? Resource.ErrorResource<String>)?.value?.let {
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(it)
                    .setPositiveButton(R.string.dialog_positive_button) { _, _ -> }
                    .show()
            }
        }
    }
}
