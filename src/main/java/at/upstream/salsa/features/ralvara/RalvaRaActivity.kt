/*
 * Hosts a Compose form screen whose inputs go to RalvaRaViewModel and whose submission result
 * either closes the screen or keeps it open. onCreate sets the Compose content, which collects the
 * view model's UI state and passes it, with one lazily built callback object, to RalvaRaScreen. It
 * then starts observing the link result. Field edits, the checkbox and submit go to view-model
 * setters. A success shows a toast, sets RESULT_OK and finishes, while an error only shows a
 * toast.
 */
package at.upstream.salsa.features.ralvara

import at.upstream.salsa.base.BaseActivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import app.extensions.hideKeyboard
import app.extensions.showToast
import app.ralvara.RalvaRaScreen
import app.ralvara.TicketFormCallbacks
import app.theme.AppTheme
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.observe
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class RalvaRaActivity : Hilt_RalvaRaActivity() {

    companion object {
        /**
         * Builds a plain explicit intent with no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, RalvaRaActivity::class.java)
        }
    }

    private val viewModel: RalvaRaViewModel by viewModels()
    /**
     * Built once on first use, so every recomposition hands RalvaRaScreen the same callback
     * instance.
     */
    private val listener by lazy { createTicketListener() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme {
                Content()
            }
        }
        observeResponse()
    }

    @Composable
    private fun Content() {
        // collectAsState turns the state stream into Compose state, so the screen recomposes on
        // each new value.
        val state = viewModel.observeUiState().collectAsState()
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = MaterialTheme.colorScheme.background
        ) {
            RalvaRaScreen(
                screenState = state.value,
                listener = listener
            )
        }
    }

    private fun createTicketListener(): TicketFormCallbacks {
        return object : TicketFormCallbacks {
            override fun onPostalCodeChanged(postalCode: String) {
                viewModel.setPostalCode(postalCode)
            }

            override fun onBirthDateChanged(dateInMillis: Long) {
                viewModel.setBirthDate(dateInMillis)
            }

            override fun onTicketNumberChanged(ticketNumber: String) {
                viewModel.setTicketNumber(ticketNumber)
            }

            override fun onToggle(isChecked: Boolean) {
                viewModel.setCheckbox(isChecked)
            }

            override fun onDataPrivacyClick() {
                openWebsite()
            }

            override fun onSubmit() {
                hideKeyboard()
                viewModel.ralvaRa()
            }

            /**
             * Closing this way leaves the result unset, unlike a successful submission.
             */
            override fun onClose() {
                finish()
            }
        }
    }

    private fun observeResponse() {
        // Success and error both toast their value; any other Resource state is ignored.
        viewModel.observeLinkResult().observe(this) { response ->
            when (response) {
                is Resource.SuccessResource -> {
                    showToast(response.value)
                    // RESULT_OK tells the calling activity that the submission succeeded before
                    // this one closes.
                    setResult(Activity.RESULT_OK)
                    finish()
                }

                is Resource.ErrorResource -> {
                    showToast(response.value!!)
                }

                else -> {}
            }
        }
    }

    private fun openWebsite() {
        val i = Intent(Intent.ACTION_VIEW)
        // Opens the address stored in string resource C0 with whatever app handles ACTION_VIEW.
        i.data = Uri.parse(resources.getString(R.string.C0))
        startActivity(i)
    }
}
