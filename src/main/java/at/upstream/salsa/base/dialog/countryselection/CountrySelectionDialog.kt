/*
 * Shows a searchable country list in a dialog and reports the chosen country through a callback.
 * Typed search text is debounced and passed to the view model's updateQuery. The view model's
 * filteredCountries feeds the controller and toggles an empty-state label. Picking a row runs the
 * callback given to newInstance and then dismisses the dialog. onViewCreated must create the
 * controller before observing countries, because the observer uses the lateinit controller.
 */
package at.upstream.salsa.base.dialog.countryselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import at.upstream.salsa.base.ViewBindingDialog
import at.upstream.salsa.databinding.SalsaDialogSuggestionsBinding
import dagger.hilt.android.AndroidEntryPoint
import at.upstream.salsa.util.observe
import com.jakewharton.rxbinding4.widget.queryTextChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import app.iso.IsoCountry
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint(ViewBindingDialog::class)
class CountrySelectionDialog : Hilt_CountrySelectionDialog<SalsaDialogSuggestionsBinding>() {

    private val viewModel: CountrySelectionViewModel by viewModels()
    /**
     * No-op until newInstance sets it.
     */
    private var onSelected: (IsoCountry) -> Unit = { }
    private lateinit var controller: CountrySelectionController

    override val bindingInflater: (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) -> SalsaDialogSuggestionsBinding
        get() = SalsaDialogSuggestionsBinding::inflate

    private fun configureController() {
        binding.apply {
            // The callback runs before dismissal, so the caller receives the country while the
            // dialog is still showing.
            controller = CountrySelectionController { isoCountry: IsoCountry ->
                onSelected(isoCountry)
                dialog?.dismiss()
            }
            itemList.setController(controller)
            // After every rebuild it waits 200 ms and then scrolls to the top, so a new filter
            // result starts at its first row. Exceptions from this coroutine are only logged.
            controller.addModelBuildListener {
                lifecycleScope.launch(CoroutineExceptionHandler { _, throwable -> Timber.d(throwable) }) {
                    delay(200)
                    itemList.scrollToPosition(0)
                }
            }
        }
    }

    private fun setupSearch() {
        binding.apply {
            // skipInitialValue ignores the current text emitted on subscription. Debouncing for
            // 300 ms and dropping repeats means one query per pause in typing. The subscription is
            // added to destroyViewDisposables.
            destroyViewDisposables += searchSelection.queryTextChanges()
                .skipInitialValue()
                .debounce(300, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ viewModel.updateQuery(it.toString()) }, { Timber.d(it) })
        }
    }

    private fun observeCountries() {
        // Tied to viewLifecycleOwner, so updates stop once the view is gone.
        viewModel.filteredCountries.observe(viewLifecycleOwner) { countries: List<IsoCountry> ->
            controller.setCountries(countries)
            binding.tvCountrySelectionEmpty.isVisible = countries.isEmpty()
        }
    }

    private fun setupCloseButton() {
        binding.apply {
            // This button closes the dialog without making a selection.
            searchButton.setOnClickListener {
                dialog?.dismiss()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before observeCountries, which needs the controller.
        configureController()
        setupSearch()
        setupCloseButton()
        observeCountries()
    }

    companion object {
        /**
         * The callback is set on the instance after construction and is not put into the fragment
         * arguments.
         */
        fun newInstance(onSelected: (IsoCountry) -> Unit) = CountrySelectionDialog().also { it.onSelected = onSelected }
    }
}
