/*
 * Lets the current user, when they have no birthdate, pick one and save it to the server. On view
 * creation it finishes at once with a cancelled result if there is no user or a birthdate is
 * already set. Otherwise the date picker pushes dates into the view model's birthDateSubject,
 * which fills the input field. adultSubject enables the submit button, and underageSubject shows
 * or hides the under-age notice. Submitting copies the user with the new date and sends it through
 * updateUser. On success it finishes with RESULT_OK; on failure it shows an error dialog.
 */
package at.upstream.salsa.features.addbirthdate

import at.upstream.salsa.base.ViewBindingFragment

import dagger.hilt.android.AndroidEntryPoint

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.base.dialog.DatePickerDialog
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ErrorUtil
import at.upstream.salsa.util.hideKeyboard
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import at.upstream.salsa.databinding.SalsaFragmentAddBirthdateBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle

@Suppress("TooManyFunctions")
@AndroidEntryPoint(ViewBindingFragment::class)
class AddBirthdateFragment : Hilt_AddBirthdateFragment<SalsaFragmentAddBirthdateBinding>() {

    val viewModel by viewModels<AddBirthdateViewModel>()
    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> SalsaFragmentAddBirthdateBinding
        get() = SalsaFragmentAddBirthdateBinding::inflate

    companion object {
        /**
         * Optional string extra on the host activity's intent. When present, it replaces the text
         * of errorText.
         */
        const val extraInfoTextKey = "EXTRA_INFO_TEXT"
    }

    override fun onResume() {
        super.onResume()
        view?.let { it.hideKeyboard() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val user = viewModel.currentUser
        // A birthdate that is already set leaves nothing to add, so that case cancels just like a
        // missing user.
        if (user == null || user.birthdate != null) {
            finishWithResult()
            return
        }
        setTitle(getString(R.string.add_birthdate_title))
        requireActivity().intent.getStringExtra(extraInfoTextKey)?.let {
            binding.errorText.text = it
        }
        // Stays disabled until adultSubject emits true.
        binding.submitButton.isEnabled = false

        // Subjects may emit off the main thread, so each view update is first moved there. Dates
        // are shown in the locale's medium format.
        viewDisposables += viewModel.birthDateSubject.observeOn(AndroidSchedulers.mainThread()).subscribe {
            binding.inputField.setText(it.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)))
        }

        binding.inputField.setOnClickListener {
            requireView().clearFocus()
            val selectedDate = viewModel.birthDateSubject.value
            // With no earlier choice, the picker opens 30 years before today, while selection
            // stays null.
            val initiallySelectedDate = selectedDate ?: LocalDate.now().minusYears(30)
            // The callback pushes the chosen date into birthDateSubject. The subscriber above then
            // writes that date into the input field.
            DatePickerDialog.createDatePicker(
                selection = selectedDate,
                end = LocalDate.now(),
                openAt = initiallySelectedDate
            ) {
                viewModel.birthDateSubject.onNext(it)
            }.show(parentFragmentManager, "mdp")
        }

        viewDisposables += viewModel.adultSubject.observeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                binding.submitButton.isEnabled = it
            }

        viewDisposables += viewModel.underageSubject.observeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread()).subscribe { isUnderage ->
                binding.tvAddBirthdateUnderAge.visibility = if (isUnderage) View.VISIBLE else View.GONE
            }

        binding.submitButton.setOnClickListener { submitBirthdate() }
    }

    /**
     * Any non-null user counts as success and gives RESULT_OK, and null gives RESULT_CANCELED.
     * Only the code is set; the user itself is not put into the result.
     */
    fun finishWithResult(user: ApiUser? = null) {
        val activity = requireActivity()
        if (user == null) {
            activity.setResult(Activity.RESULT_CANCELED)
        } else {
            activity.setResult(Activity.RESULT_OK)
        }
        activity.finish()
    }

    /**
     * Send birthdate to server and finish with the updated user
     */
    fun submitBirthdate() {
        // Without a picked date or a current user, the click does nothing.
        val date = viewModel.birthDateSubject.value ?: return

        // if birthdate is set update user data
        val user = viewModel.currentUser ?: return
        // The button shows loading from subscription until the call succeeds or fails, because
        // doFinally runs in both cases.
        destroyDisposables += viewModel.updateUser(user.copy(birthdate = date))
            .observeOn(
                AndroidSchedulers.mainThread()
            ).doOnSubscribe {
                binding.submitButton.loading = true
            }.doFinally {
                binding.submitButton.loading = false
            }.subscribe(
                {
                    finishWithResult(it)
                },
                {
                    MaterialAlertDialogBuilder(requireContext())
                        .setMessage(
                            if (ErrorUtil.isUnknownHostError(it)) {
                                R.string.error_no_connection
                            } else {
                                R.string.error_generic
                            }
                        )
                        .setPositiveButton(
                            R.string.ok
                        ) { _, _ -> }.show()
                }
            )
    }
}
