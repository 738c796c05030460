/*
 * Shows an IBAN field whose save button follows whether the normalised text passes
 * EditIbanViewModel.isValid, and saves through EditIbanViewModel.save in the mode read from the
 * arguments. Each text change is normalised, paired with its validity and handed to ButtonEnabler.
 * A tap clears the old error, shows the loading state and calls save. Completion pops the back
 * stack, and a failure goes to ErrorHandler.
 */
package at.upstream.salsa.features.paymentmethods

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import at.upstream.salsa.base.ViewBindingFragment
import at.upstream.salsa.databinding.SalsaFragmentEditIbanBinding
import com.jakewharton.rxbinding4.widget.textChanges
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign

/**
 * The direct debit account: an IBAN for the order (mode ADD, from the order summary, argument
 * "ibanMode") or the profile's account (EDIT). Saving checks it with the shop and goes back.
 */
@AndroidEntryPoint(ViewBindingFragment::class)
class EditIbanFragment : Hilt_EditIbanFragment<SalsaFragmentEditIbanBinding>() {

    enum class IbanMode { ADD, EDIT }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentEditIbanBinding
        get() = BindingInflater

    private val viewModel: EditIbanViewModel by viewModels()

    /**
     * A missing argument, or one that is not an IbanMode, falls back to EDIT, so the profile flow
     * needs no argument.
     */
    private val mode: IbanMode
        get() = arguments?.getSerializable("ibanMode") as? IbanMode ?: IbanMode.EDIT

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Normalising before the check means spaces and lower case do not disable the button:
        // "de89 3704" is checked as "DE893704".
        viewDisposables += binding.header.ibanInput.textChanges()
            .map { viewModel.normalize(it) }
            .map { iban -> Pair(viewModel.isValid(iban), iban) }
            .subscribe(ButtonEnabler<Unit>(binding))

        binding.progressButton.setOnClickListener {
            binding.header.ibanInputLayout.error = null
            binding.progressButton.loading = true
            // The field is read and normalised again at the tap rather than taken from the stream.
            // Results come back on the main thread because both outcomes touch views and
            // navigation.
            viewDisposables += viewModel.save(viewModel.normalize(binding.header.ibanInput.text?.toString().orEmpty()), mode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ findNavController().popBackStack() }, ErrorHandler<Unit>(binding, this))
        }
    }
}
