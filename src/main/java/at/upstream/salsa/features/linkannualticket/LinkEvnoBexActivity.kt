/*
 * Lets the user enter a number in a text field and a birth date from a picker, and hands both to
 * LinkEvnoBexViewModel for verification and linking. onCreate wires the text watcher, date picker,
 * buttons and observers. onResume then pushes the intent flags into the view model, and every
 * uiState emission re-renders the whole form. Typed input flows into the view model and comes back
 * through uiState; a debounced coroutine shows validation errors, sharing updateJob and a
 * conflated channel with renderInput. Outcomes from linkedState, redirectEvents and errorMessage
 * open follow-up screens or dialogs, or finish the activity.
 */
package at.upstream.salsa.features.linkannualticket

import at.upstream.salsa.base.BaseActivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import at.upstream.salsa.base.dialog.DatePickerDialog
import at.upstream.salsa.coroutineutils.DispatcherProvider
import at.upstream.salsa.features.login.MarketingAgreementActivity
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.observe
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FormBinding
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.getOrElse
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDate
import registration.AnnualTicketRegistration

@AndroidEntryPoint(BaseActivity::class)
class LinkEvnoBexActivity : Hilt_LinkEvnoBexActivity() {

    companion object {
        /**
         * Both flags default to false and are always written. onResume falls back to true for
         * FIRST_LOGIN, so only an intent built without this helper is treated as a first login.
         */
        fun createIntent(
            context: Context,
            isFirstLogin: Boolean = false,
            showMarketingAgreement: Boolean = false
        ): Intent {
            return Intent(context, LinkEvnoBexActivity::class.java).apply {
                putExtra(FIRST_LOGIN, isFirstLogin)
                putExtra(SHOW_MARKETING_AGREEMENT, showMarketingAgreement)
            }
        }

        const val FIRST_LOGIN = "FIRST_LOGIN"
        private const val SHOW_MARKETING_AGREEMENT = "showMarketingAgreement"
    }

    @Inject lateinit var dispatchers: DispatcherProvider

    private lateinit var binding: FormBinding
    private val viewModel: LinkEvnoBexViewModel by viewModels()

    private var updateJob: Job? = null
    /**
     * It is lazy because dispatchers is injected only during onCreate. The scope runs on the
     * default dispatcher and is cancelled in onDestroy.
     */
    private val coroutineScope by lazy { CoroutineScope(dispatchers.getDefault()) }

    /**
     * Conflated, so it holds only the newest validation result. A delayed coroutine reads whatever
     * the latest render sent, not the value present when it was launched.
     */
    private val validationChannel = Channel<ValidationResult>(Channel.CONFLATED)

    /**
     * It is registered as a field initializer, since launchers must exist before the activity
     * starts. A RESULT_OK from the launched address screen closes this screen as well.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

    /**
     * It starts disabled. renderButtons enables it on first login, and while enabled it swallows
     * back presses.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // No-op
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setTitle(R.string.link_annual_ticket_title)

        addTicketNumberWatcher()
        bindDateField()
        bindButtons()
        observeUiState()
        observeErrors()
        observeLinkedState()
        observeSuccessEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
    }

    override fun onResume() {
        super.onResume()

        // Add the callback to control the back press
        backPressedCallback.remove()
        onBackPressedDispatcher.addCallback(backPressedCallback)

        // Set the states
        viewModel.onShouldShowMarketingAgreementChanged(
            intent.getBooleanExtra(SHOW_MARKETING_AGREEMENT, false)
        )

        viewModel.onFirstLoginChanged(intent.getBooleanExtra(FIRST_LOGIN, true))
    }

    private fun renderInput(state: LinkEvnoBexUiState) {
        // The guard avoids resetting the cursor and firing the watcher again, which would call
        // onEvnoBexNumberChanged in a loop.
        if (state.evnoBexNumber != binding.emailInput.text.toString()) {
            binding.emailInput.setText(state.evnoBexNumber)
        }

        validationChannel.trySend(state.evnoBexNumberValidationResult)

        // Each render cancels the pending job, so only the latest one writes the error. If three
        // invalid keystrokes arrive within 750 ms, the error appears 750 ms after the last one. A
        // Valid result skips the delay and clears the error at once.
        updateJob?.cancel()
        updateJob = coroutineScope.launch {
            // Show a validation error only after a short pause in typing
            if (state.evnoBexNumberValidationResult !is ValidationResult.Valid) {
                delay(750)
            }

            withContext(dispatchers.getMain()) {
                // An empty channel yields NotValidated, and its cast to ErrorResult gives null,
                // which clears the error.
                val validationResult = validationChannel.tryReceive().getOrElse { ValidationResult.NotValidated }
                binding.passwordLayout.error = (validationResult as? ValidationResult.ErrorResult)?.message
            }
        }
    }


    /**
     * This fills the birth date field with the formatted value and shows that field's validation
     * error.
     */
    private fun renderError(state: LinkEvnoBexUiState) {
        with(binding.inputBlock) {
            inputEditText.setText(state.birthDateFormattedValue)
            inputLayout.error = (state.birthDateValidationResult as? ValidationResult.ErrorResult)?.message
        }
    }

    private fun renderLoading(state: LinkEvnoBexUiState) {
        binding.progressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE
    }

    private fun renderButtons(state: LinkEvnoBexUiState) {
        // On first login, back is blocked, top navigation is hidden and the cancel button is the
        // only way out. Otherwise the cancel button is hidden.
        backPressedCallback.isEnabled = state.isFirstLogin
        setNavigationVisible(!state.isFirstLogin)
        setActionVisible(false)  // Always hide action button

        binding.cancelButton.visibility = if (!state.isFirstLogin) {
            View.GONE
        } else {
            View.VISIBLE
        }

        if (state.isFirstLogin) {
            binding.subtitleText.text = getString(R.string.link_annual_ticket_subtitle_first_login)
            binding.submitButton.text = getString(R.string.link_annual_ticket_submit_first_login)
        } else {
            binding.subtitleText.text = getString(R.string.link_annual_ticket_subtitle)
            binding.submitButton.text = getString(R.string.submit)
        }
    }

    private fun renderNextButton(state: LinkEvnoBexUiState) {
        binding.submitButton.isEnabled = state.isLinkButtonEnabled
    }

    private fun addTicketNumberWatcher(): TextWatcher {
        val textChangedListener = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Each edit is forwarded as a plain string; a null Editable becomes "".
            override fun afterTextChanged(s: Editable?) {
                viewModel.onEvnoBexNumberChanged(s?.toString().orEmpty())
            }
        }
        binding.emailInput.addTextChangedListener(textChangedListener)

        return textChangedListener
    }

    private fun bindDateField() {
        with(binding.inputBlock) {
            inputEditText.setOnClickListener {
                // The picker is capped at today. It opens at the chosen date, or at the view
                // model's average birth date when none is chosen yet.
                inputEditText.clearFocus()

                val currentState = viewModel.uiState.value
                DatePickerDialog.createDatePicker(
                    selection = viewModel.uiState.value.birthDate,
                    end = LocalDate.now(),
                    openAt = currentState.birthDate ?: currentState.birthDateAverage,
                    onDateSelected = { date ->
                        viewModel.onBirthDateChanged(date)
                    }
                ).show(supportFragmentManager, "mdp")
            }
        }
    }

    private fun bindButtons() {
        binding.submitButton.setOnClickListener {
            // Submit and skip both go through verifyData, and the flag tells the view model
            // which path was taken.
            viewModel.verifyData(false)
        }

        // The cancel button takes the same verifyData path as submit, with true as the flag.
        binding.cancelButton.setOnClickListener {
            viewModel.verifyData(true)
        }
    }

    private fun observeLinkedState() {
        // Each linkedState value picks one follow-up; any state not listed here leaves the screen
        // unchanged.
        viewModel.linkedState.observe(this) { value ->
            when (value) {
                is LinkEvnoBexViewModel.LinkedState.MarketingAgreementRequired -> {
                    openMarketingAgreement()
                }
                is LinkEvnoBexViewModel.LinkedState.AddressCheckRequired -> {
                    // The address screen is started through resultLauncher, so its RESULT_OK also
                    // finishes this activity.
                    launchSelectAddress(value.data)
                }
                is LinkEvnoBexViewModel.LinkedState.MergeRequired -> {
                    // The dialog asks the user to confirm a merge. OK calls mergeProfiles with the
                    // same response, and cancel only dismisses.
                    showMarketingAgreementDialog(value.data)
                }
                LinkEvnoBexViewModel.LinkedState.Success -> {
                    finish()
                }
                else -> { /* no-op here */}
            }
        }
    }

    private fun observeErrors() {
        viewModel.errorMessage.observe(this) { errorResource ->
            val errorMessage = (errorResource as? Resource.ErrorResource<String>)?.value
            if (errorMessage != null) {
                MaterialAlertDialogBuilder(this@LinkEvnoBexActivity)
                    .setMessage(errorMessage)
                    .setPositiveButton(R.string.ok) { _, _ -> }
                    .show()
            }
        }
    }

    private fun observeSuccessEvent() {
        // Each redirect event shows the success dialog, whatever value it carries.
        viewModel.redirectEvents.observe(this) {
            showExitDialog()
        }
    }

    private fun observeUiState() {
        // The same state is rendered in this order on every emission, so buttons and the back
        // policy update before the fields do.
        viewModel.uiState.observe(this) { state ->
            renderButtons(state)
            renderInput(state)
            renderError(state)
            renderNextButton(state)
            renderLoading(state)
        }
    }

    private fun launchSelectAddress(registerResponse: AnnualTicketRegistration) {
        Intent(this, SelectAddressActivity::class.java).apply {
            // The response travels as an extra, so AnnualTicketRegistration must be Parcelable or
            // Serializable for this putExtra overload to apply.
            putExtra("REGISTER_RESPONSE", registerResponse)
        }.also { resultLauncher.launch(it) }
    }

    private fun openMarketingAgreement() {
        startActivity(Intent(this@LinkEvnoBexActivity, MarketingAgreementActivity::class.java))
        // RESULT_OK is set and this screen finishes right after starting the agreement screen,
        // without waiting for that screen's outcome.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showMarketingAgreementDialog(registerResponse: AnnualTicketRegistration) {
        MaterialAlertDialogBuilder(this@LinkEvnoBexActivity)
            .setMessage(R.string.link_annual_ticket_merge_message)
            .setPositiveButton(R.string.ok) { _, _ ->
                viewModel.mergeProfiles(registerResponse)
            }
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .show()
    }

    private fun showExitDialog() {
        // The dialog cannot be dismissed by back or by tapping outside. Only OK ends the screen,
        // reporting RESULT_OK to the caller.
        MaterialAlertDialogBuilder(this@LinkEvnoBexActivity)
            .setMessage(R.string.link_annual_ticket_success)
            .setPositiveButton(R.string.ok) { _, _ ->
                setResult(Activity.RESULT_OK)
                finish()
            }
            .setCancelable(false)
            .show()
    }

}
