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
import com.zentero.mobile.connect.provider.g_2
import com.zentero.mobile.connect.provider.q_2
import com.zentero.mobile.connect.provider.v_2
import com.zentero.mobile.connect.provider.w_2
import dagger.hilt.android.AndroidEntryPoint
import de.b_2
import javax.inject.Inject
import ld.f_2
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class PayUnityFragment : Hilt_PayUnityFragment<SalsaFragmentPayUnityBinding>() {

  override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentPayUnityBinding
    get() = SalsaFragmentPayUnityBinding::inflate

  @Inject lateinit var paymentProvider: q_2

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    registerBackHandler()
    // Done in onCreate so the provider has its context before onViewCreated attaches the observers
    // that submit work.
    paymentProvider.V(createPaymentContext())
  }

  override fun onResume() {
    super.onResume()

    // Pass the data of the pending intent to the view model and reset the pending intent in the
    // activity, so later transactions start without it.
    val payUnityActivity = requireActivity() as? PayUnityActivity
    val pendingIntent = payUnityActivity?.getPendingIntent()
    payUnityActivity?.setPendingIntent(null)

    viewModel.b0(pendingIntent?.data?.toString())
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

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
    // Called last, after every observer above is attached.
    viewModel.c0()
  }

  private val viewModel: PayUnityViewModel by viewModels()

  /** Prevent user from interacting with PayUnity when back button is pressed */
  private fun registerBackHandler() {
    // The empty callback consumes back presses while this fragment is at least started, so back
    // does nothing during payment; it is tied to this fragment's lifecycle and goes away with it.
    this.requireActivity().onBackPressedDispatcher.addCallback(this) {}
  }

  /**
   * With no argument, the result is RESULT_CANCELED.
   */
  private fun setResultAndFinish(activityResult: Int = Activity.RESULT_CANCELED) {
    activity?.setResult(activityResult)
    activity?.finish()
  }

  /**
   * Registered as a property initializer because activity-result launchers must be registered
   * before the fragment is started. Only a canceled result is forwarded; any other result code is
   * ignored here.
   */
  private val resultLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
      if (result.resultCode == Activity.RESULT_CANCELED) {
        viewModel.v()
      }
    }

  /**
   * Create the payment context that is passed to the payment provider.
   */
  private fun createPaymentContext(): v_2 {
    return object : v_2 {
      /**
       * Resolved on each call, so it returns the current host activity and throws if the fragment
       * is detached.
       */
      override fun a(): Activity = this@PayUnityFragment.requireActivity()

      override fun b(): b_2 = b_2.a_2().c()
    }
  }

  /**
   * Create the listener that forwards the transaction callbacks to the view model.
   */
  private val paymentListener: g_2 by lazy { createPaymentListener() }

  private fun createPaymentListener(): g_2 =
    object : g_2 {

      override fun b(checkoutInfo: f_2) = viewModel.S()

      override fun e(paymentError: kd.b_2) = viewModel.X(paymentError)

      override fun d(transaction: w_2) = viewModel.Y(transaction)

      override fun g(transaction: w_2, paymentError: kd.b_2) =
        viewModel.Z(paymentError)
    }

  private fun observeFinish() {
    observe(viewModel.A(), viewLifecycleOwner) { setResultAndFinish(Activity.RESULT_CANCELED) }
  }

  private fun observeFinishCancel() {
    observe(viewModel.B(), viewLifecycleOwner) { setResultAndFinish(Activity.RESULT_OK) }
  }

  private fun observeSubmitTransaction() {
    observe(viewModel.D(), viewLifecycleOwner) { transaction -> submitTransaction(transaction) }
  }

  private fun observeCanceled() {
    observe(viewModel.E(), viewLifecycleOwner) { setResultAndFinish() }
  }

  private fun observeErrorDialog() {
    observe(viewModel.H(), viewLifecycleOwner) { message -> showErrorDialog(message) }
  }

  private fun showErrorDialog(message: String) {
    MaterialAlertDialogBuilder(requireContext())
      .setMessage(message)
      .setPositiveButton(R.string.ok) { _, _ -> }
      .show()

    // The activity is finished right after the dialog is shown; a failure to finish is only
    // logged.
    activity?.runOnUiThread {
      try {
        setResultAndFinish()
      } catch (e: IllegalStateException) {
        Timber.d(e)
      }
    }
  }

  private fun observeStatusText() {
    observe(viewModel.I(), viewLifecycleOwner) { message -> binding.messageText.setText(message) }
  }

  private fun observePendingTransaction() {
    observe(viewModel.L(), viewLifecycleOwner) { transaction ->
      submitPendingTransaction(transaction)
    }
  }

  private fun observeCheckoutId() {
    observe(viewModel.M(), viewLifecycleOwner) { checkoutId -> submitCheckoutId(checkoutId) }
  }

  private fun observeTitle() {
    observe(viewModel.O(), viewLifecycleOwner) { title -> this.setTitle2(title) }
  }

  private fun observeLoginState() {
    observe(viewModel.T(), viewLifecycleOwner) { isUserLoggedIn ->
      if (isUserLoggedIn.isPresent && !isUserLoggedIn.get()) {
        setResultAndFinish()
      }
    }
  }

  /**
   * Synchronized on the fragment instance, so this and the other two submit methods never run at
   * the same time.
   */
  @Synchronized
  private fun submitTransaction(transaction: w_2) {
    try {
      paymentProvider.W(transaction, paymentListener)
    } catch (e: PaymentException) {
      viewModel.V(e)
      setResultAndFinish(Activity.RESULT_OK)
    } catch (e: Exception) {
      viewModel.V(e)
      setResultAndFinish(Activity.RESULT_OK)
    }
  }

  @Synchronized
  private fun submitPendingTransaction(transaction: w_2) {
    try {
      paymentProvider.P(transaction, paymentListener)
    } catch (e: PaymentException) {
      viewModel.V(e)
      setResultAndFinish(Activity.RESULT_OK)
    } catch (e: Exception) {
      viewModel.V(e)
      setResultAndFinish(Activity.RESULT_OK)
    }
  }

  @Synchronized
  private fun submitCheckoutId(checkoutId: String) {
    // Unlike the transaction submits below, a failure here is reported and handed back to the view
    // model without finishing the activity.
    try {
      paymentProvider.S(checkoutId, paymentListener)
    } catch (e: PaymentException) {
      viewModel.V(e)
      viewModel.R()
    } catch (e: Exception) {
      viewModel.V(e)
      viewModel.R()
    }
  }

  private fun observeRedirect() {
    observe(viewModel.w(), viewLifecycleOwner) { redirectUrl ->
      try {
        // IllegalStateException comes from requireActivity when the fragment is detached, and
        // ActivityNotFoundException when nothing can open the intent; both are logged and the
        // screen stays open.
        resultLauncher.launch(CustomTabsLauncher(requireActivity()).buildIntent(redirectUrl))
      } catch (e: IllegalStateException) {
        Timber.d(e)
      } catch (e: ActivityNotFoundException) {
        Timber.j("Invalid url? $redirectUrl").also { Timber.d(e) }
      }
    }
  }
}
