/*
 * Collects the address of a signed-in user who has no main address yet, on top of the shared
 * add/edit address base fragment. onCreateView inflates the scroll-and-button layout and passes
 * its form to the base through bindAddressForm. onViewCreated then either finishes at once or does
 * three things: it ties the button's enabled state to the view model's saveEnabled stream, routes
 * clicks to saving or to showing errors, and prefills salutation and names from the user. The
 * loading overrides switch the button's spinner, and onSaveSuccess ends the host activity with a
 * result code.
 */
package at.upstream.salsa.features.address.addremaining

import at.upstream.salsa.features.address.BaseAddEditAddressFragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.util.SalutationTextProvider
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ScrollButtonBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.plusAssign

/**
 * Asks for the address of a user who has no main address yet.
 * Finishes with RESULT_OK when saved for a user, otherwise with RESULT_CANCELED
 * (also right away if there is no user or the user already has a main address).
 */
@AndroidEntryPoint(BaseAddEditAddressFragment::class)
class AddRemainingAddressFragment : Hilt_AddRemainingAddressFragment() {

    /**
     * Assigned in onCreateView; any override that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ScrollButtonBinding

    override fun showLoading() {
        binding.scrollProgressButton.loading = true
    }

    override fun hideLoading() {
        binding.scrollProgressButton.loading = false
    }

    override fun onSaveSuccess() {
        // Reads currentUser again at save time, so the result is RESULT_OK only if a user is still
        // present.
        finishWithUser(viewModel.currentUser)
    }

    /**
     * No result intent is attached, so the caller learns only OK or CANCELED; the activity is
     * finished in both cases.
     */
    private fun finishWithUser(user: ApiUser?) {
        val activity = requireActivity()
        if (user != null) {
            activity.setResult(Activity.RESULT_OK)
        } else {
            activity.setResult(Activity.RESULT_CANCELED)
        }
        activity.finish()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ScrollButtonBinding.inflate(inflater, container, false)
        bindAddressForm(binding.scrollForm)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val user = viewModel.currentUser
        // For example, a user whose mainAddress is set causes an immediate RESULT_CANCELED finish,
        // and none of the listeners below are attached.
        if (user == null || user.mainAddress != null) {
            finishWithUser(null)
        } else {
            setToolbarTitle(getString(at.upstream.salsa.resources.R.string.add_remaining_address_title))
            // The subscription goes into viewDisposables, and observeOn moves emissions to the
            // main thread because Enabler changes a view.
            viewDisposables += viewModel
                .saveEnabled()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Enabler<Boolean>(binding))

            binding.scrollProgressButton.run {
                setText(getString(at.upstream.salsa.resources.R.string.add_remaining_address_button))
                setOnClickListener {
                    // An invalid form never reaches saveAddress; the user sees the form errors
                    // instead.
                    if (isFormValid()) {
                        saveAddress()
                    } else {
                        showFormErrors()
                    }
                }
            }

            // The salutation is turned into display text, then placed in input6, while input4 and
            // input5 receive the first and last name.
            val salutationTextProvider = SalutationTextProvider(requireContext())
            binding.scrollForm.run {
                input6.setText(salutationTextProvider.getSalutationText(user.salutation))
                input4.setText(user.firstName)
                input5.setText(user.lastName)
            }
        }
    }

    /** Enables the action button while the form can be saved. */
    class Enabler<T>(val binding: ScrollButtonBinding) : Consumer<Any> {
        /**
         * The value arrives as Any and is cast to Boolean, so the stream must emit Booleans or the
         * cast throws ClassCastException.
         */
        override fun accept(enabled: Any) = binding.scrollProgressButton.setEnabled(enabled as Boolean)
    }
}
