/*
 * Loads one voucher for the details screen, either directly by voucher id or through a redemption
 * by redemption id, and drives its redemption. All screen state is Compose state: load() sets
 * loadState, voucherDetails and, for a redemption, redemption, and buttonEnabled derives the
 * action button from them. confirm() sends a tap to sign-in, to the device-voucher alert or to
 * redeem(). redeem() runs the precheck before it creates the redemption. Network calls run on the
 * io scheduler, their results are applied on the main thread, and every subscription is added to
 * disposables.
 */
package at.upstream.digitalvoucher

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import at.upstream.core.common.RetrofitException
import at.upstream.digitalvoucher.request.RedemptionRequest
import at.upstream.digitalvoucher.response.Redemption
import at.upstream.digitalvoucher.response.VoucherDetails
import at.upstream.interfaces.ticketing.Ticketing
import app.viewmodel.DisposableViewModel
import auth.AuthIntentFactory
import auth.AuthManager
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import model.RedemptionType
import org.threeten.bp.OffsetDateTime
import timber.log.Timber

/**
 * A voucher's details (route VouchersScreen.DETAIL, by voucher id) or a redemption with its voucher
 * (VouchersScreen.REDEMPTION, by redemption id), and the voucher's redemption: signed-in users
 * only, checked first (precheck: a voucher may need a matching ticket), a device voucher only
 * after the user confirms its 20 minutes.
 */
@HiltViewModel
class VoucherDetailsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val dvpApi: VoucherApi,
    private val dvpUserApi: RedemptionApi,
    private val authManager: AuthManager,
    val launchIntentProvider: AuthIntentFactory,
    val ticketing: Ticketing,
) : DisposableViewModel() {

    /**
     * LOADING disables the action button, while FAILED keeps it enabled (see buttonEnabled).
     */
    enum class LoadState { LOADING, SUCCESSFUL, FAILED }

    /**
     * TICKET_NOT_MATCHING is set only when redeem() gets HTTP 409, and onRefresh resets it to
     * NONE.
     */
    enum class PreCheckState { NONE, TICKET_NOT_MATCHING }

    /**
     * When redemptionId is non-null, load() uses it and ignores voucherId.
     */
    private val voucherId: String? = savedStateHandle[VouchersActivity.VOUCHER_ID]
    private val redemptionId: String? = savedStateHandle[VouchersActivity.REDEMPTION_ID]

    val voucherDetails = mutableStateOf<VoucherDetails?>(null)
    val redemption = mutableStateOf<Redemption?>(null)
    val preCheckState = mutableStateOf(PreCheckState.NONE)
    /**
     * Set after a successful redemption. closeShowVoucherDialog clears it.
     */
    val showVoucherDialog = mutableStateOf(false)
    /**
     * Set by confirm() for Device vouchers. The redemption then waits for
     * confirmShareTimebasedVoucher.
     */
    val showTimebasedVoucherAlert = mutableStateOf(false)

    /** The sign-in screen is asked for (a signed-out user wants to redeem); the screen starts it once. */
    val launchRequested = mutableStateOf(false)

    /** Signed in: there is no sign-in screen to start. */
    val isLaunchBlocked = mutableStateOf(authManager.isLoggedIn())

    /** The string resources of the messages the screen shows in its snackbar. */
    val messages = MutableSharedFlow<Int>()

    private val loadState = mutableStateOf(LoadState.LOADING)

    /**
     * On success the button is enabled only when there is no redemption yet and validFrom is not
     * in the future. For example, a voucher valid from tomorrow, or one already redeemed, stays
     * disabled.
     */
    private val buttonEnabled = derivedStateOf {
        when (loadState.value) {
            LoadState.SUCCESSFUL -> redemption.value == null &&
                voucherDetails.value?.let { OffsetDateTime.now() >= it.validFrom } == true
            LoadState.FAILED -> true
            LoadState.LOADING -> false
        }
    }

    /**
     * Keeps isLaunchBlocked in step with the sign-in state, then starts loading straight away.
     */
    init {
        authManager.observeLoggedIn()
            .subscribeBy(onError = Timber::e) { isLaunchBlocked.value = it }
            .addTo(disposables)
        load()
    }

    /**
     * Returned as read-only State, so only this class changes the load state.
     */
    fun loadState(): State<LoadState> = loadState

    fun buttonEnabled(): State<Boolean> = buttonEnabled

    fun voucherDetailsLazyContent(): LazyListScope.() -> Unit = VoucherDetailsLazyContent(this)

    private fun load() {
        loadState.value = LoadState.LOADING
        // Both branches yield VoucherDetails. The redemption branch also stores the redemption
        // inside map, then continues with its embedded voucher.
        val request = if (redemptionId != null) {
            dvpUserApi.getRedemption(redemptionId).map { response ->
                val loadedRedemption = response.redemption
                // Copies id, activation and redemption times, code and qrCode into a new
                // Redemption.
                redemption.value = Redemption(loadedRedemption.id, loadedRedemption.activatedAt, loadedRedemption.redeemedAt, loadedRedemption.code, loadedRedemption.qrCode)
                loadedRedemption.voucher
            }
        } else {
            dvpApi.getVoucherDetails(voucherId.orEmpty()).map { it.voucher }
        }
        request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = {
                    Timber.e(it)
                    loadState.value = LoadState.FAILED
                },
                onSuccess = {
                    voucherDetails.value = it
                    loadState.value = LoadState.SUCCESSFUL
                }
            )
            .addTo(disposables)
    }

    /**
     * Unlike onRefresh, this leaves preCheckState as it is.
     */
    fun retry() = load()

    /** After the no-ticket alert: the check starts anew, with the voucher as the server has it now. */
    fun onRefresh() {
        preCheckState.value = PreCheckState.NONE
        load()
    }

    /** The redeem button: signed out, the sign-in screen; a device voucher, its alert first. */
    fun confirm() {
        // Before the details have loaded, there is nothing to redeem.
        val details = voucherDetails.value ?: return
        when {
            // Sign-in is checked first, so a signed-out user never sees the device alert.
            !authManager.isLoggedIn() -> launchRequested.value = true
            details.redemptionType == RedemptionType.Device -> showTimebasedVoucherAlert.value = true
            else -> redeem(details)
        }
    }

    /**
     * Uses the details loaded at that moment, and does nothing if there are none.
     */
    fun confirmShareTimebasedVoucher() {
        voucherDetails.value?.let { redeem(it) }
    }

    fun abortShareTimebasedVoucher() {
        showTimebasedVoucherAlert.value = false
    }

    fun closeShowVoucherDialog() {
        showVoucherDialog.value = false
    }

    private fun redeem(details: VoucherDetails) {
        // andThen subscribes to createRedemption only after the precheck completes. A failed
        // precheck therefore creates no redemption, and its error reaches the same onError.
        dvpUserApi.precheckRedemption(details.id)
            .andThen(dvpUserApi.createRedemption(RedemptionRequest(details.id)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onError = { error ->
                    Timber.e(error)
                    if ((error as? RetrofitException)?.code == 409) {
                        // A 409 from either call sets this state. Every other error goes to
                        // ActivateVoucherEmitG instead.
                        preCheckState.value = PreCheckState.TICKET_NOT_MATCHING
                    } else {
                        // emit runs in viewModelScope, so it is cancelled when the view model is
                        // cleared.
                        viewModelScope.launch { ActivateVoucherEmitG(this@VoucherDetailsViewModel).emit() }
                    }
                },
                onSuccess = { response ->
                    redemption.value = response.redemption
                    showVoucherDialog.value = true
                    viewModelScope.launch { ActivateVoucherEmitA(this@VoucherDetailsViewModel).emit() }
                }
            )
            .addTo(disposables)
    }

    /**
     * Delegates to CollectVoucherMessages, which is run in the given scope with the context and
     * the snackbar host.
     */
    suspend fun collectMessages(scope: CoroutineScope, context: Context, snackbarHostState: SnackbarHostState) {
        CollectVoucherMessages(this, scope, context, snackbarHostState).invoke(scope)
    }

    /** The redemption's code as the image the server sends (base64 PNG), null while there is none. */
    fun getBarCodeBitmap(): Bitmap? = redemption.value?.qrCode?.let { qrCode ->
        val bytes = Base64.decode(qrCode, Base64.DEFAULT)
        // decodeByteArray returns null for bytes that are not an image, so the result can be null
        // even when a code is present.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
