/*
 * Lets the user choose which of two addresses from an annual-ticket registration to keep when two
 * profiles are merged. onCreate reads the registration from the intent into the view model, fills
 * the two address rows and wires the radio buttons. Continue builds a merge request from the
 * checked radio and sends it through the view model on the io scheduler. Success shows a dialog
 * whose button finishes with RESULT_OK, and failure shows an error dialog. Every Rx subscription
 * is added to destroyDisposables.
 */
package at.upstream.salsa.features.linkannualticket

import at.upstream.salsa.base.BaseActivity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import at.upstream.salsa.api.services.entities.subscription.ApiMergeProfilesAddress
import at.upstream.salsa.api.services.entities.subscription.ApiMergeProfilesRequest
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.utils.extensions.AddressExtensions.formatRecipientLine
import at.upstream.salsa.utils.extensions.AddressExtensions.formatStreetAddress
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.RadioOptionsBinding2 as RadioOptionsBinding
import com.jakewharton.rxbinding4.widget.checkedChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import registration.AnnualTicketRegistration
import timber.log.Timber
import io.reactivex.rxjava3.kotlin.plusAssign

@AndroidEntryPoint(BaseActivity::class)
class SelectAddressActivity : Hilt_SelectAddressActivity() {

    /**
     * Read only in populateAddressViews, for the current user's full name.
     */
    @Inject
    lateinit var salsaUserRepository: UserRepository
    lateinit var binding: RadioOptionsBinding

    /**
     * Holds the registration so buildMergeRequest can read it after onCreate.
     */
    private val viewModel: SelectAddressViewModel by viewModels()

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RadioOptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.n3)

        // API 33 and later use the typed overload; older versions use the untyped one. Either way
        // the result is null when the intent has no such extra.
        viewModel.registerResponse =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "REGISTER_RESPONSE",
                    AnnualTicketRegistration::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("REGISTER_RESPONSE")
            }

        // setupContinueButton runs last, so the button starts disabled and is only enabled by a
        // later checked emission.
        setupRadioListeners()
        populateAddressViews()
        setupContinueButton()
    }

    private fun setupContinueButton() {
        binding.submitButton.isEnabled = false
        binding.submitButton.setOnClickListener {
            submitMergeProfiles()
        }
    }

    /**
     * radioSecond, labelThird and labelFourth form the main-address row; radioFirst, labelFirst
     * and labelSecond form the other row, so tapping any part of a row selects it.
     */
    private fun setupRadioListeners() {
        binding.radioSecond.setOnClickListener { setSelectedAddress(mainSelected = true) }
        binding.labelThird.setOnClickListener { setSelectedAddress(mainSelected = true) }
        binding.labelFourth.setOnClickListener { setSelectedAddress(mainSelected = true) }

        binding.radioFirst.setOnClickListener { setSelectedAddress(mainSelected = false) }
        binding.labelFirst.setOnClickListener { setSelectedAddress(mainSelected = false) }
        binding.labelSecond.setOnClickListener { setSelectedAddress(mainSelected = false) }

        // Once either radio becomes checked the button is enabled; no path here disables it again.
        destroyDisposables += binding.radioSecond.checkedChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { if (it == true) binding.submitButton.isEnabled = true }

        destroyDisposables += binding.radioFirst.checkedChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { if (it == true) binding.submitButton.isEnabled = true }
    }

    /**
     * Sets both radios on every tap, so exactly one stays checked even though they are wired
     * separately.
     */
    private fun setSelectedAddress(mainSelected: Boolean) {
        binding.radioSecond.isChecked = mainSelected
        binding.radioFirst.isChecked = !mainSelected
    }

    @SuppressLint("SetTextI18n")
    private fun populateAddressViews() {
        val registerResponse = viewModel.registerResponse

        val mainAddress = registerResponse?.mainAddress
        val evnoBexAddress = registerResponse?.evnoBexAddress
        val user = salsaUserRepository.userSubject.value?.value

        // If the registration, either address or the user is missing, the labels keep whatever
        // text the layout gave them.
        if (mainAddress != null && evnoBexAddress != null && user != null) {
            val name = user.fullName

            binding.labelFourth.text = name
            binding.labelThird.text =
                "${mainAddress.formatRecipientLine()} \n${mainAddress.formatStreetAddress()}"

            binding.labelSecond.text = name
            binding.labelFirst.text =
                "${evnoBexAddress.formatRecipientLine()} \n${evnoBexAddress.formatStreetAddress()}"
        }
    }

    /**
     * Loading is switched on before subscribing. showSuccessDialog clears it on success, and the
     * error branch clears it after showing the dialog.
     */
    private fun submitMergeProfiles() {
        val request = buildMergeRequest()
        setLoading(true)

        destroyDisposables +=
            viewModel.mergeProfiles(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { showSuccessDialog() },
                    {
                        Timber.d(it)
                        showDefaultErrorDialog()
                        setLoading(false)
                    }
                )
    }

    /**
     * Example: externalReference "A", evnoBexProfile "B" and radioSecond checked give partnerId
     * "A" with mainAddress's reference and validFrom. If both are "A", the address is null
     * whichever radio is checked.
     */
    private fun buildMergeRequest(): ApiMergeProfilesRequest {
        val registerResponse = viewModel.registerResponse
            ?: throw IllegalAccessException("register response was null")

        val isMainAddressSameProfile = registerResponse.externalReference ==
                registerResponse.evnoBexProfile

        // radioSecond checked means the main address was picked; otherwise the other address and
        // profile are used.
        val isFirstSelected = binding.radioSecond.isChecked
        val partnerId = if (isFirstSelected)
            registerResponse.externalReference
        else
            registerResponse.evnoBexProfile

        val selectedAddress = if (isFirstSelected)
            registerResponse.mainAddress
        else
            registerResponse.evnoBexAddress

        // An address is only sent when the two profiles differ
        val eligibleAddress = if (!isMainAddressSameProfile) {
            ApiMergeProfilesAddress(
                partnerId,
                selectedAddress?.externalReference,
                selectedAddress?.validFrom
            )
        } else null

        return ApiMergeProfilesRequest(
            registerResponse.externalReference,
            registerResponse.evnoBexProfile,
            eligibleAddress
        )
    }

    private fun showSuccessDialog() {
        setLoading(false)
        MaterialAlertDialogBuilder(this)
            .setMessage(R.string.n4)
            .setPositiveButton(R.string.p1) { _, _ ->
                finishWithResult()
            }
            .show()
    }

    /**
     * Reached only from the success dialog's button; the error path leaves the activity open for
     * another try.
     */
    private fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showErrorDialog(errorMessage: String) {
        MaterialAlertDialogBuilder(this)
            .setMessage(errorMessage)
            .setPositiveButton(R.string.p1, null)
            .show()
    }

    /**
     * Falls back to the string resource u1 when no message is passed, which is how the merge error
     * path calls it.
     */
    private fun showDefaultErrorDialog(message: String = getString(R.string.u1)) {
        showErrorDialog(message)
    }

    private fun setLoading(loading: Boolean) {
        binding.submitButton.loading = loading
    }
}
