/*
 * Runs the OpenID login: on resume, unless a response is already being handled, it asks the auth
 * manager for an authorization intent and opens it through the activity-result launcher. A
 * cancelled result closes the screen. Any other result goes back to the auth manager, whose user
 * or error leads either to a success toast plus the profile-setup check, or to a blocking error
 * dialog. The loginStarted flag is shared by onResume and the result callback so that coming back
 * from the auth screen does not restart the flow.
 */
package at.upstream.salsa.features.login

import androidx.appcompat.app.AppCompatActivity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.createDisposableDelegate
import app.auth.AuthManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.ProgressViewBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import javax.inject.Inject
import net.openid.appauth.AuthorizationException
import app.profile.NoOpBackPressedCallback
import app.profile.ProfileSetupNavigator
import timber.log.Timber

/**
 * Starts the login flow and handles its result.
 * A cancelled login finishes the activity, a successful one finishes the activity
 * and continues with the profile setup, a failed one shows an error dialog.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class AppAuthLoginActivity : Hilt_AppAuthLoginActivity() {

    @Inject lateinit var authentication: AuthManager
    @Inject lateinit var finishProfileSetupUseCase: ProfileSetupNavigator

    /**
     * Covers only the request that builds the authorization intent; it is disposed in onPause, so
     * a request still running when the activity pauses is dropped and onResume starts a new one
     * while loginStarted is false.
     */
    private var loginDisposable: Disposable by createDisposableDelegate()
    /**
     * Covers the response handling and is disposed only in onDestroy, so it keeps running while
     * the activity is paused.
     */
    private var finishLoginDisposable: Disposable by createDisposableDelegate()
    /**
     * Never reset, so once a non-cancelled result has arrived this instance never starts the auth
     * flow again.
     */
    private var loginStarted = false
    /**
     * Registered as a property initializer, so registration happens before the activity is
     * started, as the Activity Result API requires.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            handleAuthResult(result.resultCode, result.data)
        }

    /**
     * Any result code other than RESULT_CANCELED, including custom ones, is passed on together
     * with its possibly null data.
     */
    private fun handleAuthResult(resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_CANCELED) {
            finish()
            return
        } else {
            loginStarted = true

            // Blocks back navigation until the login response has been handled
            val callback = NoOpBackPressedCallback()
            // Added before the response is handled, so back presses are ignored until the callback
            // is removed in doFinally.
            onBackPressedDispatcher.addCallback(callback)
            finishLoginDisposable = authentication.handleAuthResponse(data)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    callback.remove()
                }
                .subscribe({ user -> completeLogin(user) }, { error -> showAuthError(error) })
        }
    }

    /**
     * The dialog cannot be cancelled, so its positive button, which finishes the activity, is the
     * only way out.
     */
    private fun showAuthError(ex: Throwable) {
        // Only errors other than authorization exceptions are logged
        if (ex !is AuthorizationException) {
            Timber.e(ex, "Auth Failed")
        }
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.v1)
            .setMessage(getString(R.string.t1))
            .setPositiveButton(getString(R.string.p1)) { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    /**
     * finish only schedules the activity's end, so startActivity can still be handed to the
     * profile setup check to open any follow-up screen.
     */
    private fun completeLogin(profile: ApiUser) {
        Toast.makeText(applicationContext, getString(R.string.Q1), Toast.LENGTH_LONG).show()
        finish()
        finishProfileSetupUseCase.notifyMissingSetup(
            profile,
            ::startActivity
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ProgressViewBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        finishLoginDisposable.dispose()
    }

    override fun onPause() {
        super.onPause()
        loginDisposable.dispose()
    }

    /**
     * Activity results are delivered before onResume, so when the auth screen returns a
     * non-cancelled result loginStarted is already true and this block is skipped; after a cancel
     * the activity is finishing instead.
     */
    override fun onResume() {
        super.onResume()
        if (!loginStarted) {
            loginDisposable = authentication.startAuthFlow()
                .cache()
                .subscribeBy(
                    onSuccess = resultLauncher::launch,
                    onError = { error -> showAuthError(error) }
                )
        }
    }
}
