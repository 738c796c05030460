/*
 * Runs a payment screen in which the view model decides each step and this fragment carries it out
 * against an injected payment provider. Observers registered in onViewCreated handle the view
 * model's flows: checkout IDs go to requestCheckoutInfo, transactions go to registerTransaction or
 * submitTransaction, redirect URLs open in a custom tab, and finish events set an activity result
 * and close the activity. Provider callbacks go back to the view model through one shared
 * listener, which closes the loop. onCreate must set the payment context before any provider call
 * is made.
 */
package at.upstream.salsa.features.payment

import at.upstream.salsa.base.ViewBindingFragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import at.upstream.salsa.databinding.SalsaFragmentPayUnityBinding
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.observe
import app.browser.CustomTabsLauncher
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zentero.mobile.connect.exception.PaymentException
import com.zentero.mobile.connect.provider.ITransactionListener
import com.zentero.mobile.connect.provider.PaymentProvider
import com.zentero.mobile.connect.provider.PaymentContext
import com.zentero.mobile.connect.provider.Transaction
import com.zentero.mobile.connect.provider.PaymentError
import com.zentero.mobile.connect.provider.CheckoutInfo
import com.zentero.mobile.connect.provider.ChallengeConfig
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class PayUnityFragment : Hilt_PayUnityFragment<SalsaFragmentPayUnityBinding>() {

  override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentPayUnityBinding
    get() = SalsaFragmentPayUnityBinding::inflate

  /**
   * Hilt injects this before onCreate's body runs, so onCreate can hand the provider its context.
   */
  @Inject lateinit var paymentProvider: PaymentProvider

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The callback is tied to this fragment's lifecycle, so back presses are swallowed only while
    // the fragment is started.
    registerBackHandler()
    // Set once per fragment instance; the provider later asks this context for the host activity
    // and the challenge config.
    paymentProvider.setPaymentContext(createPaymentContext())
  }

  override fun onResume() {
    super.onResume()

    // Pass the data of the pending intent to the view model and reset the pending intent in the
    // activity, so later transactions start without it.
    val payUnityActivity = requireActivity() as? PayUnityActivity
    val pendingIntent = payUnityActivity?.getPendingIntent()
    payUnityActivity?.setPendingIntent(null)

    // Receives null when the activity had no pending intent or the intent carried no data; because
    // of the reset above, a second resume also passes null.
    viewModel.observeSuccess(pendingIntent?.data?.toString())
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Every observer uses viewLifecycleOwner, so they stop when the view is destroyed and are
    // registered again when it is recreated.
    observeLoginState()
    observeTitle()
    observeStatusText()
    observeCheckoutId()
    observePendingTransaction()
    observeSubmitTransaction()
    observeCanceled()
    observeErrorDialog()
    observeFinishCancel()
    observeFinish()
    observeRedirect()
    viewModel.observeSuccessAlt()
  }

  private val viewModel: PayUnityViewModel by viewModels()

  /** Prevent user from interacting with PayUnity when back button is pressed */
  private fun registerBackHandler() {
    this.requireActivity().onBackPressedDispatcher.addCallback(this) {}
  }

  /**
   * If the fragment is detached, activity is null and neither the result nor the finish happens.
   */
  private fun setResultAndFinish(activityResult: Int = Activity.RESULT_CANCELED) {
    activity?.setResult(activityResult)
    activity?.finish()
  }

  /**
   * Declared as a property initializer so it is registered before the fragment is created, as the
   * Activity Result API requires. Only a canceled return resets the payment mode; any other result
   * code is ignored.
   */
  private val resultLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
      if (result.resultCode == Activity.RESULT_CANCELED) {
        viewModel.resetPaymentMode()
      }
    }

  /**
   * Create the payment context that is passed to the payment provider.
   */
  private fun createPaymentContext(): PaymentContext {
    return object : PaymentContext {
      /**
       * requireActivity throws if the provider calls this while the fragment is not attached.
       */
      override fun getActivity(): Activity = this@PayUnityFragment.requireActivity()

      override fun getChallengeConfig(): ChallengeConfig = ChallengeConfig.Builder().build()
    }
  }

  /**
   * Create the listener that forwards the transaction callbacks to the view model.
   */
  private val paymentListener: ITransactionListener by lazy { createPaymentListener() }

  /**
   * Created lazily once, so all three submit methods pass the same listener instance to the
   * provider.
   */
  private fun createPaymentListener(): ITransactionListener =
    object : ITransactionListener {

      // The checkout info itself is not forwarded; receiving it only triggers
      // payWithPaymentMethod.
      override fun checkoutInfoReceived(checkoutInfo: CheckoutInfo) = viewModel.payWithPaymentMethod()

      override fun checkoutInfoFailed(paymentError: PaymentError) = viewModel.onPaymentError(paymentError)

      override fun transactionCompleted(transaction: Transaction) = viewModel.onTransactionResult(transaction)

      // Only the error reaches the view model; the failed transaction is dropped.
      override fun transactionFailed(transaction: Transaction, paymentError: PaymentError) =
        viewModel.onPaymentErrorReceived(paymentError)
    }

  private fun observeFinish() {
    // Any emission finishes the activity as canceled, whatever the logged message was.
    viewModel.logPaymentMessageFlow.observe(viewLifecycleOwner) { setResultAndFinish(Activity.RESULT_CANCELED) }
  }

  private fun observeFinishCancel() {
    // This is the only observer that finishes with RESULT_OK.
    viewModel.paymentCompletedFlow.observe(viewLifecycleOwner) { setResultAndFinish(Activity.RESULT_OK) }
  }

  private fun observeSubmitTransaction() {
    viewModel.payTransactionsFlow.observe(viewLifecycleOwner) { transaction -> submitTransaction(transaction) }
  }

  private fun observeCanceled() {
    viewModel.redirectEventsFlow.observe(viewLifecycleOwner) { setResultAndFinish() }
  }

  private fun observeErrorDialog() {
    viewModel.errorMessagesFlow.observe(viewLifecycleOwner) { message -> showErrorDialog(message) }
  }

  private fun showErrorDialog(message: String) {
    // Tapping OK and dismissing the dialog in any other way both reach the dismiss listener, so
    // either one ends the activity.
    MaterialAlertDialogBuilder(requireContext())
      .setMessage(message)
      .setPositiveButton(R.string.ok) { _, _ -> }
      .setOnDismissListener {
        // The activity is finished once the dialog is dismissed; a failure to finish is only
        // logged.
        activity?.runOnUiThread {
          try {
            setResultAndFinish()
          } catch (e: IllegalStateException) {
            Timber.d(e)
          }
        }
      }
      .show()
  }

  private fun observeStatusText() {
    viewModel.buttonTextState.observe(viewLifecycleOwner) { message -> binding.messageText.setText(message) }
  }

  private fun observePendingTransaction() {
    viewModel.registerTransactionsFlow.observe(viewLifecycleOwner) { transaction ->
      submitPendingTransaction(transaction)
    }
  }

  private fun observeCheckoutId() {
    viewModel.checkoutIdEventsFlow.observe(viewLifecycleOwner) { checkoutId -> submitCheckoutId(checkoutId) }
  }

  private fun observeTitle() {
    viewModel.titleTextState.observe(viewLifecycleOwner) { title -> this.setTitle(title) }
  }

  private fun observeLoginState() {
    viewModel.loadingStatus.observe(viewLifecycleOwner) { isUserLoggedIn ->
      if (isUserLoggedIn.isPresent && !isUserLoggedIn.get()) {
        setResultAndFinish()
      }
    }
  }

  @Synchronized
  private fun submitTransaction(transaction: Transaction) {
    // PaymentException is caught first, but both branches log the error and finish as canceled.
    try {
      paymentProvider.submitTransaction(transaction, paymentListener)
    } catch (e: PaymentException) {
      viewModel.logThrowable(e)
      setResultAndFinish(Activity.RESULT_CANCELED)
    } catch (e: Exception) {
      viewModel.logThrowable(e)
      setResultAndFinish(Activity.RESULT_CANCELED)
    }
  }

  @Synchronized
  private fun submitPendingTransaction(transaction: Transaction) {
    try {
      // Registers the transaction without submitting it; a failure is handled the same way as in
      // submitTransaction.
      paymentProvider.registerTransaction(transaction, paymentListener)
    } catch (e: PaymentException) {
      viewModel.logThrowable(e)
      setResultAndFinish(Activity.RESULT_CANCELED)
    } catch (e: Exception) {
      viewModel.logThrowable(e)
      setResultAndFinish(Activity.RESULT_CANCELED)
    }
  }

  @Synchronized
  private fun submitCheckoutId(checkoutId: String) {
    try {
      // Unlike the two submit methods, a failure here leaves the screen open and lets the view
      // model's handleError decide what follows.
      paymentProvider.requestCheckoutInfo(checkoutId, paymentListener)
    } catch (e: PaymentException) {
      viewModel.logThrowable(e)
      viewModel.handleError()
    } catch (e: Exception) {
      viewModel.logThrowable(e)
      viewModel.handleError()
    }
  }

  private fun observeRedirect() {
    viewModel.redirectUrls.observe(viewLifecycleOwner) { redirectUrl ->
      try {
        // Launching through resultLauncher means a canceled return from the custom tab resets the
        // payment mode.
        resultLauncher.launch(CustomTabsLauncher(requireActivity()).buildIntent(redirectUrl))
      } catch (e: IllegalStateException) {
        Timber.d(e)
      } catch (e: ActivityNotFoundException) {
        // Thrown when no installed app can open the intent; the failure is only logged, so the
        // screen stays on its current step.
        Timber.w("Invalid url? $redirectUrl").also { Timber.d(e) }
      }
    }
  }
}
