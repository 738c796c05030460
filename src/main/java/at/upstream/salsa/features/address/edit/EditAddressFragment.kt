/*
 * Edits an existing address using the form and view model of the shared add/edit address base
 * fragment. onCreateView inflates the scroll-and-button layout and registers its form with the
 * base. onViewCreated sets the toolbar title and keeps the button enabled in step with the view
 * model's saveEnabled stream. A click either saves or shows form errors. After a successful save,
 * a confirmation snackbar appears and navigation pops back to the previous destination.
 */
package at.upstream.salsa.features.address.edit

import at.upstream.salsa.features.address.BaseAddEditAddressFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import at.upstream.salsa.resources.R
import at.upstream.citymobil.common.SnackbarUtil
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ScrollButtonBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.plusAssign

@AndroidEntryPoint(BaseAddEditAddressFragment::class)
class EditAddressFragment : Hilt_EditAddressFragment() {

    /**
     * Assigned in onCreateView; the loading overrides throw if they run before the view exists.
     */
    lateinit var binding: ScrollButtonBinding

    override fun showLoading() {
        binding.scrollProgressButton.loading = true
    }

    override fun hideLoading() {
        binding.scrollProgressButton.loading = false
    }

    override fun onSaveSuccess() {
        // The snackbar is shown before popBackStack, while this view still exists; requireView
        // throws if the view is already gone.
        SnackbarUtil.show(requireView(), R.string.edit_address_success)
        findNavController().popBackStack()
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
        setToolbarTitleRes(R.string.edit_address_title)
        // Each Boolean from saveEnabled is delivered on the main thread to toggle the button, and
        // the subscription is held in viewDisposables.
        viewDisposables += viewModel
            .saveEnabled()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Enabler<Boolean>(binding))

        binding.scrollProgressButton.run {
            setText(getString(R.string.edit_address_button))
            setOnClickListener {
                // Validation gates saving: an invalid form only displays its errors and sends no
                // save request.
                if (isFormValid()) {
                    saveAddress()
                } else {
                    showFormErrors()
                }
            }
        }
    }

    /** Enables the action button while the form can be saved. */
    class Enabler<T>(val binding: ScrollButtonBinding) : Consumer<Any> {
        /**
         * The Any value is cast to Boolean, so a non-Boolean emission would throw
         * ClassCastException.
         */
        override fun accept(enabled: Any) = binding.scrollProgressButton.setEnabled(enabled as Boolean)
    }
}
