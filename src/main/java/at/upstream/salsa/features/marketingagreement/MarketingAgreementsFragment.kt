/*
 * Lets the user view and change two marketing consents, one per checkbox, and save them to the
 * server. When the view is created, fetchUser shows a progress bar, refreshes the user and ticks
 * the checkboxes from the stored consents. If loading fails, the form stays hidden and cannot be
 * saved. The save button copies the current user with consents built from the checkboxes, sends
 * it, and on success shows a snackbar and leaves the screen.
 */
package at.upstream.salsa.features.marketingagreement

import at.upstream.salsa.base.ViewBindingFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import at.upstream.salsa.api.services.entities.user.ApiConsent
import at.upstream.salsa.api.services.entities.user.ApiUser
import app.ui.binding.CheckableProgressBinding as SalsaFragmentMarketingAgreementsBinding
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ErrorUtil
import at.upstream.citymobil.common.SnackbarUtil
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import app.format.toViennaZone
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.BiConsumer
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject
import org.threeten.bp.OffsetDateTime
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class MarketingAgreementsFragment : Hilt_MarketingAgreementsFragment<SalsaFragmentMarketingAgreementsBinding>() {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentMarketingAgreementsBinding =
        SalsaFragmentMarketingAgreementsBinding::inflate

    @Inject
    lateinit var salsaUserRepository: UserRepository

    /**
     * Both consents share one timestamp, taken once and converted with toViennaZone, so they carry
     * the same updatedAt. WL comes from the first checkbox and WSTW from the second.
     */
    private fun collectConsents(): List<ApiConsent> {
        val now = OffsetDateTime.now().toViennaZone()
        return listOf(
            ApiConsent(
                subject = ApiConsent.Subject.WL,
                granted = binding.checkBoxFirst.isChecked,
                updatedAt = now
            ),
            ApiConsent(
                subject = ApiConsent.Subject.WSTW,
                granted = binding.checkBoxSecond.isChecked,
                updatedAt = now
            )
        )
    }

    private fun showConsents(user: ApiUser?) {
        // A null user or a null consent list returns early and leaves the checkboxes as they are.
        val userConsents = user?.consents ?: return

        // A subject with no matching consent leaves its checkbox unchecked. If a subject appears
        // twice, the first entry wins.
        val wlConsent = userConsents.firstOrNull { it.subject == ApiConsent.Subject.WL }
        binding.checkBoxFirst.isChecked = wlConsent?.granted ?: false

        val wstwConsent = userConsents.firstOrNull { it.subject == ApiConsent.Subject.WSTW }
        binding.checkBoxSecond.isChecked = wstwConsent?.granted ?: false
    }

    private fun fetchUser() {
        setLoading(true)
        // The subscription is kept in viewDisposables. doOnEvent runs on success and on error
        // before the subscriber, so setLoading(false) always ends the progress state first.
        viewDisposables += salsaUserRepository.refreshUser()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { _, _ -> setLoading(false) }
            .subscribe(::showConsents) {
                // On error, setLoading(false) has already shown the details layout, so the error
                // handler hides it again and disables the save button.
                MarketingAgreementsErrorLogger.accept(it)
                // Without the stored consents the checkboxes would be wrong, so they stay hidden
                // and cannot be saved.
                binding.detailsLayout.isVisible = false
                binding.progressButton.isEnabled = false
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(if (ErrorUtil.isUnknownHostError(it)) R.string.c1 else R.string.u1)
                    .setPositiveButton(R.string.p1) { _, _ -> }
                    .show()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitleRes(R.string.E5)

        // Loading starts before the click listener is set, so the form is hidden while a save
        // could be attempted.
        fetchUser()

        binding.progressButton.setOnClickListener { saveConsents() }
    }

    private fun saveConsents() {
        // Takes the first item of userSubject, which blocks the calling thread until one is
        // available, and copies its user with the consents from the checkboxes.
        val userToUpdate = salsaUserRepository.userSubject
            .blockingFirst()
            ?.value
            ?.copy(consents = collectConsents())

        // With no user there is nothing to update, so the method returns before the button enters
        // its loading state.
        if (userToUpdate == null) return

        // show loading on the save button
        binding.progressButton.loading = true

        // The resetter ends the button's loading state on success and on failure. On success the
        // screen is popped; on failure it stays open with a dialog.
        viewDisposables += salsaUserRepository.updateUserOnServer(userToUpdate)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnEvent { user, e -> MarketingAgreementsLoadingResetter(binding).accept(user, e) }
            .subscribe({
                SnackbarUtil.showMessage(requireView(), R.string.c, 0)
                findNavController().popBackStack()
            }, {
                MaterialAlertDialogBuilder(requireContext())
                    .setMessage(if (ErrorUtil.isUnknownHostError(it)) R.string.c1 else R.string.u1)
                    .setPositiveButton(R.string.p1) { _, _ -> }
                    .show()
            })
    }

    /**
     * The progress bar and the details layout are shown in turn, never together.
     */
    private fun setLoading(loading: Boolean) {
        binding.progressBar.isVisible = loading
        binding.detailsLayout.isVisible = !loading
    }

    /**
     * Logs load errors at debug level only. The user is told through the dialog instead.
     */
    private object MarketingAgreementsErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            Timber.d(throwable)
        }
    }

    // doOnEvent passes either the user or the error, the other one is null
    private class MarketingAgreementsLoadingResetter(private val binding: SalsaFragmentMarketingAgreementsBinding) {
        /**
         * Both arguments are ignored. The button stops loading whatever the outcome.
         */
        fun accept(user: ApiUser?, e: Throwable?) {
            binding.progressButton.loading = false
        }
    }
}
