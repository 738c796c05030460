/*
 * Runs the personal data screen: user input from the phone field, the academic title picker and
 * the birth date picker is forwarded to PersonalDataViewModel, and every field is redrawn from the
 * view model's state flow. Data therefore makes a loop: widgets call update methods, the view
 * model emits new state, and the render methods write it back into the views. Submitting either
 * saves at once or, if the birth date has changed, asks for confirmation first. Errors from the
 * error flow appear as an alert dialog, and each save signal shows a success snackbar.
 */
package at.upstream.salsa.features.personaldata

import at.upstream.salsa.base.ViewBindingFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import at.upstream.salsa.base.dialog.DatePickerDialog
import at.upstream.salsa.base.dialog.SuggestionSelectionDialog
import app.ui.binding.RegistrationFormBinding as SalsaFragmentPersonalDataBinding
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.resources.R
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.salsa.util.observe
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject
import org.threeten.bp.LocalDate

@AndroidEntryPoint(ViewBindingFragment::class)
class PersonalDataFragment :
    Hilt_PersonalDataFragment<SalsaFragmentPersonalDataBinding>() {
    /**
     * viewModels() scopes the view model to this fragment, so its state outlives a recreated view.
     */
    private val viewModel: PersonalDataViewModel by viewModels()

    // Provided by Hilt
    @Suppress("LateinitUsage")
    @Inject
    lateinit var repository: UserRepository

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentPersonalDataBinding =
        SalsaFragmentPersonalDataBinding::inflate

    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setTitleRes(R.string.H5)

        // RxBinding's textChanges emits the field's current text when subscribed, so the view
        // model gets the phone text right away, before any typing.
        observePhoneInput()
        setupBirthDateClick()
        setupAcademicTitleClick()
        setupSubmitClick()
        observeState()
        observeErrorMessages()
        observeSnackbar()
    }

    private fun setupAcademicTitleClick() {
        // Both the code and the display text of the chosen suggestion are passed on; the field
        // later shows the state's formattedValue, not the raw text.
        binding.roleInput.setOnClickListener {
            val dialog =
                SuggestionSelectionDialog.newInstance(
                    SuggestionSelectionDialog.SuggestionType.ACADEMIC_TITLE,
                    onSelected = { suggestion ->
                        viewModel.updateAcademicTitle(
                            suggestion.code,
                            suggestion.text
                        )
                    }
                )
            dialog.show(childFragmentManager, SuggestionSelectionDialog::class.java.canonicalName)
        }
    }

    private fun setupBirthDateClick() {
        binding.inputBlock.inputEditText.setOnClickListener {
            // Clears focus so no text field keeps it while the picker dialog is open.
            requireView().clearFocus()
            val birthDate = viewModel.getStateFlow().value.birthDate
            // The picker preselects the chosen date, or else the initial one; if both are null it
            // has no selection and opens thirty years before today.
            val nextDate = birthDate.value ?: birthDate.initialValue
            val datePicker =
                DatePickerDialog.createDatePicker(
                    selection = nextDate,
                    end = LocalDate.now(),
                    openAt = nextDate
                        ?: LocalDate.now().minusYears(30L),
                    onDateSelected = { date -> viewModel.updateBirthDate(date) }
                )
            datePicker.show(parentFragmentManager, DatePickerDialog::class.java.canonicalName)
        }
    }

    private fun setupSubmitClick() {
        binding.actionButton.setOnClickListener {
            // A changed birth date is saved only after the positive button in showConfirmDialog is
            // pressed; otherwise saving starts straight away.
            if (viewModel.getStateFlow().value.birthDate.hasChanged) {
                showConfirmDialog()
            } else {
                viewModel.saveUser()
            }
        }
    }

    /**
     * The subscription goes into viewDisposables, so it can be disposed together with the other
     * view subscriptions.
     */
    private fun observePhoneInput() =
        binding.phoneInput
            .textChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { input ->
                viewModel.updatePhoneNumber(input.toString())
            }.also { viewDisposables += it }

    private fun observeErrorMessages() {
        // Non-error resources and error resources with a null value show nothing; the dialog's
        // button only closes it.
        viewModel.getErrorFlow().observe(viewLifecycleOwner) { errorResource ->
            val message = (errorResource as? Resource.ErrorResource)?.value
            if (message != null) {
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(message)
                    .setPositiveButton(R.string.p1) { _, _ -> }
                    .show()
            }
        }
    }

    private fun observeState() {
        // Every emission redraws all fields, so each render method must give the same result when
        // it runs again with the same state.
        viewModel.getStateFlow().observe(viewLifecycleOwner) { state ->
            renderNames(state)
            renderPhone(state)
            renderAcademicTitle(state)
            renderBirthDate(state)
            renderSubmitButton(state)
        }
    }

    private fun observeSnackbar() {
        // Shows one snackbar for each emission of the save signal, whatever its value.
        viewModel.getSaveSignalFlow().observe(viewLifecycleOwner) {
            SnackbarUtil.showSuccess(
                requireView(),
                R.string.c,
                resIcon = R.drawable.d
            )
        }
    }

    private fun showConfirmDialog() {
        // The negative button closes the dialog without saving.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(getString(R.string.a))
            .setMessage(getString(R.string.b))
            .setPositiveButton(getString(R.string.r1)) { _, _ ->
                viewModel.saveUser()
            }.setNegativeButton(getString(R.string.m1)) { dialog, _ ->
                dialog.dismiss()
            }.show()
    }

    private fun renderAcademicTitle(state: PersonalDataState) {
        binding.roleInput.apply {
            setText(state.academicTitle.formattedValue.orEmpty())
            isEnabled = !state.isLoading
        }
    }

    private fun renderBirthDate(state: PersonalDataState) {
        binding.inputBlock.apply {
            // A null error clears any message shown before, so a valid result removes the old
            // error.
            inputLayout.error = (state.birthDate.validationResult as? ValidationResult.ErrorResult)?.message
            // Editing needs both the state's own enabled flag and no save in progress.
            inputEditText.isEnabled = state.birthDate.isEnabled && !state.isLoading
            inputEditText.setText(state.birthDate.formattedValue.orEmpty())
        }
    }

    private fun renderPhone(state: PersonalDataState) {
        // Same mapping as for the birth date: only an ErrorResult shows a message.
        binding.fieldLayout4.error = (state.phoneNumber.validationResult as? ValidationResult.ErrorResult)?.message
        // Only update the text when it differs, so typing isn't interrupted
        if (binding.phoneInput.text.toString() != state.phoneNumber.formattedValue) {
            binding.phoneInput.setText(state.phoneNumber.formattedValue.orEmpty())
        }
        binding.phoneInput.isEnabled = !state.isLoading
    }

    private fun renderSubmitButton(state: PersonalDataState) {
        // Enabled state and loading indicator are set from separate flags, so the button can be
        // disabled without showing that it is loading.
        binding.actionButton.isEnabled = state.isSaveEnabled
        binding.actionButton.loading = state.isLoading
    }

    private fun renderNames(state: PersonalDataState) {
        // These fields are written on every emission with no check for equal text.
        binding.addressInput.setText(state.salutation)
        binding.nameInput.setText(state.firstName)
        binding.emailInput.setText(state.lastName)
    }
}
