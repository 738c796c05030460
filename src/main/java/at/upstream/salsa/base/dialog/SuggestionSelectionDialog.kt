/*
 * newInstance stores the type, the caller's list and the listener in plain fields. onViewCreated
 * then attaches the controller's adapter to suggestionList, shows the spinner and subscribes to
 * loadSuggestions. The load runs on the io scheduler and reports on the main thread. There a
 * result is handed to the controller, and a failure swaps the spinner for errorText. A tap reaches
 * the controller's callback, which calls the listener and then dismisses the dialog.
 */
package at.upstream.salsa.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.ticket.Suggestion
import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.base.ViewBindingDialog
import at.upstream.salsa.databinding.SalsaDialogSuggestionSelectionBinding
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber

/**
 * Lets the user pick one suggestion from a list: academic titles and educational institutions are
 * loaded from the shop's backend, cancellation reasons and products are handed in by the caller.
 * The pick goes to the listener and closes the dialog.
 */
@AndroidEntryPoint(ViewBindingDialog::class)
class SuggestionSelectionDialog : Hilt_SuggestionSelectionDialog<SalsaDialogSuggestionSelectionBinding>() {

    /**
     * Selects the source in loadSuggestions: the first two are fetched through SalsaApi, and the
     * last two replay the list given to newInstance.
     */
    enum class SuggestionType {
        ACADEMIC_TITLE,
        EDUCATION,
        CANCELLATION_REASON,
        PRODUCT,
    }

    @Inject
    lateinit var salsaApi: SalsaApi

    /**
     * Set only by newInstance; with these defaults CANCELLATION_REASON replays an empty
     * givenSuggestions, so the list stays empty.
     */
    private var type: SuggestionType = SuggestionType.CANCELLATION_REASON
    private var givenSuggestions: List<Suggestion> = emptyList()
    private var onSelected: (Suggestion) -> Unit = {}

    /**
     * The listener receives the tapped suggestion before dismiss() closes the dialog.
     */
    private val controller = SuggestionSelectionController { suggestion ->
        onSelected(suggestion)
        dismiss()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaDialogSuggestionSelectionBinding
        get() = SalsaDialogSuggestionSelectionBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Type, given list and listener are not kept across recreation, so a restored dialog closes.
        if (savedInstanceState != null) {
            dismiss()
            return
        }
        val binding = requireBinding
        binding.suggestionList.layoutManager = LinearLayoutManager(requireContext())
        binding.suggestionList.adapter = controller.adapter

        binding.progress.isVisible = true
        binding.errorText.isVisible = false
        // Subscribed on io because two branches call SalsaApi, and observed on main because both
        // callbacks change views.
        destroyViewDisposables += loadSuggestions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ suggestions ->
                binding.progress.isVisible = false
                controller.suggestions = suggestions
            }, { error ->
                Timber.d(error)
                // A failure is only logged at debug level; errorText replaces the spinner and
                // nothing retries.
                binding.progress.isVisible = false
                binding.errorText.isVisible = true
            })
    }

    /**
     * A missing list in the response gives an empty result, and for academic titles a missing
     * title or id becomes an empty string.
     */
    private fun loadSuggestions(): Single<List<Suggestion>> = when (type) {
        SuggestionType.ACADEMIC_TITLE -> salsaApi.getAcademicTitles().map { response ->
            response.academicTitles.orEmpty().map { Suggestion(text = it.title.orEmpty(), code = it.id.orEmpty()) }
        }
        SuggestionType.EDUCATION -> salsaApi.getEducationalInstitutions().map { response ->
            response.institutions.orEmpty().map { Suggestion(text = it.name, code = it.code) }
        }
        SuggestionType.CANCELLATION_REASON, SuggestionType.PRODUCT -> Single.just(givenSuggestions)
    }

    companion object {
        fun newInstance(
            type: SuggestionType,
            suggestions: List<Suggestion> = emptyList(),
            onSelected: (Suggestion) -> Unit,
        ): SuggestionSelectionDialog = SuggestionSelectionDialog().apply {
            this.type = type
            this.givenSuggestions = suggestions
            this.onSelected = onSelected
        }
    }
}
