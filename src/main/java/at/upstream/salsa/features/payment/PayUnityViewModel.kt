/*
 * Runs one payment or card-registration attempt against an external payment provider and reports
 * each step to its collectors as flow events. The checkout id, payment id and mode are read from
 * saved state. After a user-state success, observeSuccessAlt calls requestCheckoutInfo, which
 * emits the checkout id. payWithPaymentMethod then builds a register or pay Transaction and emits
 * it. The transaction result and error callbacks feed back into completion, redirect or error
 * events. Every step that needs the selected payment method loads it asynchronously through
 * withSelectedPaymentMethod, and all Rx subscriptions share one CompositeDisposable that is
 * cleared in onCleared.
 */
package at.upstream.salsa.features.payment

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.zentero.mobile.connect.provider.PaymentError
import app.optionals.orNull
import com.zentero.mobile.connect.payment.PaymentParams
import app.payment.SelectedPaymentOption
import app.user.User

import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.common.SalsaConfig
import at.upstream.salsa.models.payment.PaymentBrand
import at.upstream.salsa.models.payment.PaymentOptionMode
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.repositories.PaymentRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ErrorUtil
import at.upstream.salsa.util.factory.PaymentObjectFactory

import platform.AndroidRepository

import com.zentero.mobile.connect.provider.Transaction
import com.zentero.mobile.connect.provider.TransactionType

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import io.reactivex.rxjava3.kotlin.addTo

import timber.log.Timber

import java.util.Optional

@HiltViewModel
class PayUnityViewModel @Inject constructor(
    private val salsaUserRepository: UserRepository,
    private val paymentMethodsRepository: PaymentRepository,
    private val androidRepository: AndroidRepository,
    private val zenteroPaymentFactory: PaymentObjectFactory,
    private val salsaConfig: SalsaConfig,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    // Set once a payment error has been handled, so a later error callback is ignored
    private var errorReported = false
    /**
     * Both ids are read lazily, so a missing key throws only on first access, for example from a
     * transaction builder or a log line, not at construction.
     */
    val checkoutId by lazy { savedStateHandle.get<String>("checkoutId")!! }
    val paymentId by lazy { savedStateHandle.get<String>("paymentId")!! }

    /**
     * Fixed at construction apart from resetPaymentMode. A null value, or any value other than
     * REGISTER or PAY, sends almost every when below to its do-nothing or fallback branch.
     */
    var paymentOptionMode: PaymentOptionMode? =
        savedStateHandle.get("paymentOptionMode")
        private set
    /**
     * Empty until an observeSuccess variant runs. From then on it holds the latest success flag,
     * which starts at false because of startWithItem.
     */
    private val loadingState: MutableStateFlow<Optional<Boolean>> = MutableStateFlow(Optional.empty())
    /**
     * Evaluated once during construction, so it depends on paymentOptionMode being declared and
     * initialised above it. Placed earlier, the mode would still be null and the pay text would
     * always be chosen.
     */
    private val titleText: MutableStateFlow<String> = MutableStateFlow(getTitleText())
    private val buttonText: MutableStateFlow<String> = MutableStateFlow(String())

    // zentero
    private val checkoutIdEvents = MutableSharedFlow<String>(0, 1, BufferOverflow.DROP_OLDEST)
    /**
     * Each event flow has replay 0 and a buffer of 1 with DROP_OLDEST, so tryEmit never fails. An
     * event emitted while nothing collects is lost.
     */
    private val registerTransactions = MutableSharedFlow<Transaction>(0, 1, BufferOverflow.DROP_OLDEST)
    private val payTransactions = MutableSharedFlow<Transaction>(0, 1, BufferOverflow.DROP_OLDEST)
    private val logPaymentMessage = MutableSharedFlow<Unit>(0, 1, BufferOverflow.DROP_OLDEST)
    private val errorMessages = MutableSharedFlow<String>(0, 1, BufferOverflow.DROP_OLDEST)
    /**
     * This is the only flow with replay 1, so a collector that subscribes after completion still
     * receives the last completion event.
     */
    private val paymentCompletedEvents = MutableSharedFlow<Unit>(1, 1, BufferOverflow.DROP_OLDEST)
    private val redirectEvents = MutableSharedFlow<Unit>(0, 1, BufferOverflow.DROP_OLDEST)
    private val paymentRequestUrls = MutableSharedFlow<String>(0, 1, BufferOverflow.DROP_OLDEST)

    private val disposables = CompositeDisposable()

    val checkoutIdEventsFlow get() = checkoutIdEvents.asSharedFlow()
    val registerTransactionsFlow get() = registerTransactions.asSharedFlow()
    val payTransactionsFlow get() = payTransactions.asSharedFlow()
    val logPaymentMessageFlow get() = logPaymentMessage.asSharedFlow()
    val errorMessagesFlow get() = errorMessages.asSharedFlow()
    val paymentCompletedFlow get() = paymentCompletedEvents.asSharedFlow()
    val redirectEventsFlow get() = redirectEvents.asSharedFlow()
    val redirectUrls get() = paymentRequestUrls.asSharedFlow()
    val loadingStatus get() = loadingState.asStateFlow()
    val buttonTextState get() = buttonText.asStateFlow()
    val titleTextState get() = titleText.asStateFlow()
    /**
     * Rebuilt from config on every read. It is attached to every PaymentParams, and observeSuccess
     * matches incoming redirect URLs against it.
     */
    val returnUrl: String
        get() = "at.upstream.salsa://${salsaConfig.appLinkHost}.${salsaConfig.appLinkHostPrefix}/shop/payment/pay-unity"

    private fun getTitleText(): String {
        return when (paymentOptionMode) {
            PaymentOptionMode.REGISTER -> {
                androidRepository.stringProvider().getString(R.string.payment_register)
            }
            else -> {
                androidRepository.stringProvider().getString(R.string.payment_pay)
            }
        }
    }

    /**
     * Maps each user Resource to true only for SuccessResource. Used with map rather than filter,
     * so failures and loading states arrive as false.
     */
    private object SuccessResourceFilter : Function<Resource<User>, Boolean> {
        override fun apply(it: Resource<User>) = it is Resource.SuccessResource
    }

    /**
     * Behaves the same as SuccessResourceFilter and is used by observeSuccessAlt.
     */
    private object SuccessResourceFilterAlt : Function<Resource<User>, Boolean> {
        override fun apply(it: Resource<User>) = it is Resource.SuccessResource
    }

    /**
     * Stores a failed payment Resource in the repository. A non-empty cancel message replaces the
     * throwable with a PaymentCanceledException; otherwise the given error, possibly null, is
     * stored. REGISTER then emits a user-facing message, and every other mode only signals
     * logPaymentMessage.
     */
    fun handleError(error: Throwable? = null, paymentCanceledMessage: String? = null) {
        paymentMethodsRepository.setPaymentResource(
            Resource.error(
                if (paymentCanceledMessage.isNullOrEmpty()) error else PaymentCanceledException(
                    paymentCanceledMessage
                )
            )
        )
        when (paymentOptionMode) {
            PaymentOptionMode.REGISTER -> {
                errorMessages.tryEmit(
                    androidRepository.stringProvider().getString(
                        if (error != null && ErrorUtil.isUnknownHostError(error)) R.string.error_no_connection
                        else R.string.error_payment_register_failed
                    )
                )
            }
            else                       -> logPaymentMessage.tryEmit(Unit)
        }
    }

    /**
     * Adapts the repository's Optional to a nullable value, so an empty Optional reaches the block
     * as null.
     */
    internal class OptionalPaymentMethodConsumer(private val block: (SelectedPaymentOption?) -> Unit) :
        Consumer<Optional<SelectedPaymentOption>> {
        override fun accept(selectedPaymentMethod: Optional<SelectedPaymentOption>) {
            block(selectedPaymentMethod.orNull())
        }
    }

    /**
     * The lock covers only starting the subscription. The block runs later on the main thread, so
     * two quick calls can both emit transactions.
     */
    @Synchronized
    fun payWithPaymentMethod() {
        withSelectedPaymentMethod { paymentMethod ->
            when (paymentOptionMode) {
                PaymentOptionMode.REGISTER -> {
                    if (paymentMethod != null) {
                        // A register transaction needs the method to be SelectedPaymentOption.New;
                        // buildRegisterTransaction's cast throws for anything else.
                        registerTransactions.tryEmit(buildRegisterTransaction(paymentMethod))
                    } else {
                        logPaymentError("PayUnityViewModel - register - paymentMethod null")
                        handleError()
                    }
                }
                PaymentOptionMode.PAY      -> {
                    if (paymentMethod != null) {
                        payTransactions.tryEmit(buildPayTransaction(paymentMethod))
                    } else {
                        logPaymentError("PayUnityViewModel - pay - paymentMethod null")
                        handleError()
                    }
                }
                else                       -> {
                }
            }
        }
    }

    /**
     * A stored registrationId takes precedence over the brand; PAYPAL and EPS need only brand
     * params; any other brand must be a SelectedPaymentOption.New with a card, or the cast throws.
     */
    private fun buildPayTransaction(paymentMethod: SelectedPaymentOption): Transaction {
        // Only a tokenized method carries a stored paymentOption, so for a New method both values
        // here are null.
        val paymentOption =
            (paymentMethod as? SelectedPaymentOption.TokenizedPaymentMethod)?.paymentOption
        val registrationId = paymentOption?.registrationId
        val params = (if (registrationId != null) {
            // A non-null registrationId implies paymentOption is non-null, which allows the plain
            // access to paymentBrand.
            zenteroPaymentFactory.createRegistrationPaymentParams(
                checkoutId, registrationId, paymentOption.paymentBrand.name
            )
        } else when (paymentMethod.paymentBrand) {
            PaymentBrand.PAYPAL, PaymentBrand.EPS -> {
                zenteroPaymentFactory.createPaymentParams(checkoutId, paymentMethod.paymentBrand.name)
            }
            else                                  -> {
                val paymentOptionRequest = paymentMethod as SelectedPaymentOption.New
                createPaymentRequest(
                    checkoutId,
                    paymentOptionRequest,
                    paymentOptionRequest.saveMethod
                )
            }
        }).apply { returnUrl = this@PayUnityViewModel.returnUrl }
        return zenteroPaymentFactory.createProvider(params)
    }

    private fun buildRegisterTransaction(paymentMethod: SelectedPaymentOption): Transaction {
        // Unlike the pay path, savePaymentMethod is not passed here, so the params keep whatever
        // save flag the factory set.
        val paymentOptionRequest = paymentMethod as SelectedPaymentOption.New
        val params =
            createPaymentRequest(checkoutId, paymentOptionRequest).apply {
                returnUrl = this@PayUnityViewModel.returnUrl
            }

        return zenteroPaymentFactory.createProvider(params)
    }

    /**
     * The message is logged only after the payment method has loaded. If loading fails,
     * handleError runs instead and nothing is logged here.
     */
    fun logPaymentError(message: String) {
        withSelectedPaymentMethod { paymentMethod ->
            Timber.d(
                """
                    ErrorWithCheckoutId; 
        
                    checkoutId: $checkoutId; 
                    paymentId: $paymentId; 
                    payment_method: ${paymentMethod?.paymentBrand?.name ?: ""}; 
                    
                    message: $message;
                """.trimIndent()
            )
        }
    }

    fun logErrorDetails(paymentError: PaymentError) {
        withSelectedPaymentMethod { paymentMethod ->
            Timber.d("""
                PaymentTransactionError: PaymentError();
    
                checkoutId: $checkoutId;
                paymentId: $paymentId;
                payment_method: ${paymentMethod?.paymentBrand?.name ?: ""};
    
                errorCode.name: ${paymentError.errorCode.name};
                errorInfo: ${paymentError.errorInfo};
                errorMessage: ${paymentError.errorMessage};
            """.trimIndent())
        }
    }

    fun logThrowable(throwable: Throwable) {
        // The message is logged with checkout context first, then the full throwable is logged at
        // error level.
        logPaymentError(throwable.message?.toString().orEmpty())
        Timber.e(throwable)
    }

    /**
     * errorReported is set before handleError. Any later onPaymentErrorReceived call for this
     * ViewModel then returns at once, so an error is handled only once.
     */
    fun onPaymentError(paymentError: PaymentError) {
        logErrorDetails(paymentError)
        errorReported = true
        handleError()
    }

    /**
     * In PAY mode a SYNC transaction completes at once. Any other type goes through asyncPayment
     * to look for a redirect URL.
     */
    fun onTransactionResult(transaction: Transaction) {
        when (paymentOptionMode) {
            PaymentOptionMode.REGISTER -> { paymentCompletedEvents.tryEmit(Unit) }
            PaymentOptionMode.PAY      -> {
                if (transaction.transactionType == TransactionType.SYNC) {
                    paymentCompletedEvents.tryEmit(Unit)
                } else {
                    asyncPayment(transaction)
                }
            }
            else                       -> { }
        }
    }

    /**
     * Unless an error was already handled, this logs the details and then emits completion, not an
     * error, in both REGISTER and PAY modes.
     */
    fun onPaymentErrorReceived(paymentError: PaymentError) {
        if (errorReported) return
        logErrorDetails(paymentError)
        when (paymentOptionMode) {
            PaymentOptionMode.REGISTER -> { paymentCompletedEvents.tryEmit(Unit) }
            PaymentOptionMode.PAY      -> { paymentCompletedEvents.tryEmit(Unit) }
            else                       -> {}
        }
    }

    /**
     * A null transaction is treated like a missing redirect URL: the case is logged and completion
     * is emitted, so the collector is never left waiting.
     */
    fun asyncPayment(transaction: Transaction?) {
        val redirectUrl = transaction?.redirectUrl
        if (redirectUrl == null) {
            logPaymentError("asyncPayment - transaction or transaction?.redirectUrl url was empty")
            paymentCompletedEvents.tryEmit(Unit)
        } else {
            paymentRequestUrls.tryEmit(redirectUrl)
        }
    }

    /**
     * Both modes behave the same way: the checkout id is emitted only when a payment method is
     * selected, and otherwise the failure goes through handleError.
     */
    @Synchronized
    fun requestCheckoutInfo() {
        withSelectedPaymentMethod { paymentMethod ->
            when (paymentOptionMode) {
                PaymentOptionMode.REGISTER -> {
                    if (paymentMethod != null) {
                        checkoutIdEvents.tryEmit(checkoutId)
                    } else {
                        logPaymentError("PayUnityViewModel - requestCheckoutInfo - paymentMethod null")
                        handleError()
                    }
                }
                PaymentOptionMode.PAY      -> {
                    if (paymentMethod != null) {
                        checkoutIdEvents.tryEmit(checkoutId)
                    } else {
                        logPaymentError("PayUnityViewModel - requestCheckoutInfo - paymentMethod null")
                        handleError()
                    }
                }
                else                       -> {
                }
            }
        }
    }

    /**
     * Each user-state emission updates loadingState. On success, a redirect URL that contains
     * returnUrl ends the flow; for example, returnUrl followed by "?id=1" emits completion.
     * Otherwise REGISTER and PAY refresh the button text, and any other mode emits a redirect
     * event.
     */
    fun observeSuccess(redirectUrl: String?) {
        salsaUserRepository.observeUserState()
            .map(SuccessResourceFilter)
            .startWithItem(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { success ->
                loadingState.value = Optional.of(success)
                if (success) {
                    if (redirectUrl != null && redirectUrl.contains(returnUrl)) {
                        paymentCompletedEvents.tryEmit(Unit)
                    } else when (paymentOptionMode) {
                        PaymentOptionMode.REGISTER -> { buttonText.value = androidRepository.stringProvider().getString(R.string.payment_register) }
                        PaymentOptionMode.PAY      -> { buttonText.value = androidRepository.stringProvider().getString(R.string.payment_pay) }
                        else                       -> redirectEvents.tryEmit(Unit)
                    }
                }
            }
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Every success emission, not just the first, calls requestCheckoutInfo and can emit the
     * checkout id again.
     */
    fun observeSuccessAlt() {
        salsaUserRepository.observeUserState()
            .map(SuccessResourceFilterAlt)
            .startWithItem(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { success ->
                loadingState.value = Optional.of(success)
                if (success) {
                    requestCheckoutInfo()
                }
            }
            .subscribe()
            .addTo(disposables)
    }

    /**
     * The repository is queried on the io scheduler and the block runs on the main thread. A load
     * error bypasses the block and goes to handleError with that error.
     */
    private fun withSelectedPaymentMethod(block: (SelectedPaymentOption?) -> Unit) {
        paymentMethodsRepository.getPaymentMethod()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess(OptionalPaymentMethodConsumer(block))
            .subscribe({ }, { error -> handleError(error) })
            .addTo(disposables)
    }

    override fun onCleared() {
        // clear disposes every pending subscription, so callbacks from user-state or
        // payment-method queries stop once the ViewModel is cleared.
        disposables.clear()
        super.onCleared()
    }

    fun resetPaymentMode() {
        // Only the mode is reset; titleText keeps the text chosen at construction.
        this.paymentOptionMode = null
    }

    fun createPaymentRequest(
        checkoutId: String,
        paymentMethod: SelectedPaymentOption.New,
        savePaymentMethod: Boolean? = null
    ): PaymentParams {
        // A New method without a card throws here. A null card number is passed on as an empty
        // string.
        val card = paymentMethod.card!!
        val paymentBrand = paymentMethod.paymentBrand.name

        val cardNo = card.number ?: ""

        return zenteroPaymentFactory.createValidationHelpers(
            checkoutId,
            paymentBrand,
            cardNo,
            card.holder,
            card.expiryMonth,
            card.expiryYear,
            card.cvc
        ).apply {
            // The save flag is only overridden when one is given, so a null argument keeps the
            // factory's value.
            if (savePaymentMethod != null) {
                isSavePaymentMethod = savePaymentMethod
            }
        }
    }
}
