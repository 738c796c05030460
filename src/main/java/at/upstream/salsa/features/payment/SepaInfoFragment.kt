/*
 * Shows the user's SEPA IBAN details and lets them confirm SEPA direct debit as the payment
 * method. On each view creation it attaches a SepaInfoController to the list and shows the user
 * cached in UserRepository. From the second view creation onward it also refreshes the user, with
 * a progress bar in place of the list. Each shown user rebinds the action button, which saves a
 * SEPA option through SepaInfoViewModel and navigates on. The loaded flag lives in the view model,
 * so it outlasts the view.
 */
package at.upstream.salsa.features.payment

import at.upstream.salsa.base.ViewBindingFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import at.upstream.salsa.R
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.databinding.SalsaFragmentSepaInfoBinding
import at.upstream.salsa.features.payment.epoxy.SepaInfoController
import at.upstream.salsa.models.payment.PaymentBrand
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.util.navigateToAction
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import listeners.PaymentOptionListener
import app.payment.PaymentOption
import app.payment.SelectedPaymentOption
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class SepaInfoFragment : Hilt_SepaInfoFragment<SalsaFragmentSepaInfoBinding>(),
    PaymentOptionListener {
    val viewModel by viewModels<SepaInfoViewModel>()
    /**
     * Set in onViewCreated before loadUser runs. showUser reads it, so calling showUser earlier
     * would throw for an uninitialised lateinit property.
     */
    private lateinit var sepaController: SepaInfoController

    @Inject
    lateinit var salsaUserRepository: UserRepository

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentSepaInfoBinding =
        SalsaFragmentSepaInfoBinding::inflate

    /**
     * Adds nothing to the inherited PaymentOptionListener behaviour.
     */
    override fun onPaymentOptionSelected(paymentOption: PaymentOption?) {
        super.onPaymentOptionSelected(paymentOption)
    }

    override fun onAddPaymentClick() {
        val navController: NavController = findNavController()
        navController.navigateToAction(R.id.actionAddPayment)
    }

    private fun loadUser() {
        // Uses whatever user the subject holds right now. If it has no value or its data is null,
        // only an error is logged and nothing is bound. loadIfNeeded runs in both cases.
        salsaUserRepository.userSubject.value?.data?.let {
            showUser(it)
        }?: Timber.e("User should not be null here.")
        loadIfNeeded()
    }

    fun showUser(user: ApiUser) {
        sepaController.setUser(user)
        // The listener captures this user. observeUser passes refreshed users here too, so the
        // button uses the latest IBAN.
        binding.actionButton.setOnClickListener { view ->
            val paymentOption = PaymentOption(
                id = "iban",
                paymentBrand = PaymentBrand.SEPA_DEBIT,
                last4Digits = user.iban
            )
            // The option stores user.iban in last4Digits under the fixed id iban, and it is saved
            // through the view model before navigation starts.
            viewModel.savePaymentMethod(SelectedPaymentOption.TokenizedPaymentMethod(paymentOption))
            val navController: NavController = findNavController()
            navController.navigateToAction(R.id.actionSepaSelected)
        }
    }

    private fun observeUser() {
        with(binding) {
            // The list stays hidden and the progress bar visible until the refresh request ends.
            rvIbanNumber.setGone()
            pbProfileLoading.setVisible()
            // doOnEvent comes after observeOn, so it runs on the main thread for both success and
            // error, and the list reappears either way. On error only a debug log is written, and
            // the earlier button binding stays.
            viewDisposables += salsaUserRepository
                .refreshUser()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent { _, _ ->
                    rvIbanNumber.setVisible()
                    pbProfileLoading.setGone()
                }
                .subscribe({ user ->
                    showUser(user)
                }, { Timber.d(it) })
        }
    }

    /**
     * Skips the refresh on the first call and only marks the view model as loaded.
     * On later calls, e.g. when 'onViewCreated' runs again after navigating back
     * to this screen, the user is refreshed right away.
     */
    fun loadIfNeeded() {
        if (!viewModel.isLoaded) {
            viewModel.isLoaded = true
        } else {
            observeUser()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitleRes(at.upstream.salsa.resources.R.string.sepa_info_title)
        // The controller must exist and be attached before loadUser, because loadUser may call
        // showUser, which hands the user to it.
        sepaController = SepaInfoController(this)
        binding.rvIbanNumber.setController(sepaController)
        loadUser()
    }
}
