/*
 * Shows a wait-for-verification screen after registration and closes itself with RESULT_OK and a
 * "wasAutoClose" extra once the customer is available. onCreate builds the info text from the
 * pending email in PreferenceHelper and caches that email. onResume subscribes to the repository's
 * customer stream and, if an email was cached, starts periodic login attempts with it. The polling
 * subscription is held in an auto-disposed delegate and is disposed in onPause and when the user
 * taps the action. The customer subscription goes into onResumeDisposables, and returning from
 * RegisterActivity finishes the same way.
 */
package at.upstream.citymobil.feature.user.register

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import at.upstream.citymobil.App
import at.upstream.citymobil.common.base.BaseActivity
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.common.ui.UnderlineTextView
import at.wienerlinien.wienmobillab.R
import core.app.shared.util.DelegateFactory
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

class VerifyRegisterActivity : BaseActivity() {

    /**
     * Backing delegate for verifyLoginDisposable; each onResume with a cached email replaces the
     * held subscription.
     */
    private val verifyLoginDisposableDelegate = DelegateFactory.createAutodisposedDelegate()
    var verifyLoginDisposable: Disposable by verifyLoginDisposableDelegate
    /**
     * Stays null unless onCreate finds a pending customer; onResume starts no polling while it is
     * null or blank.
     */
    private var pendingEmail: String? = null

    override fun onBackPressed() {
        // Don't allow back-navigation.
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_verify_register)
        setTitle(R.string.register_verify_later)
        setNavigationAction(null)

        findViewById<TextView>(at.upstream.citymobil.R.id.tvVerifyRegisterAction)?.setOnClickListener {
            finishWithAutoClose()
        }

        findViewById<UnderlineTextView>(at.upstream.citymobil.R.id.tvOpenRegister)?.setOnClickListener {
            openRegisterScreen()
        }

        with(findViewById<TextView>(at.upstream.citymobil.R.id.tvInfo)) {
            // Text is only filled when the layout left it empty; with no stored email the generic
            // provided_email string is shown instead.
            if (text.isEmpty()) {
                val emailToShow = PreferenceHelper.pendingEmail
                    ?: getString(R.string.provided_email)

                text = getString(R.string.salsa_verify_register_info, emailToShow)
            }
        }

        if (PreferenceHelper.hasPendingCustomer()) {
            pendingEmail = PreferenceHelper.pendingEmail
        } else Timber.d("No pending customer found")
    }

    override fun onPause() {
        super.onPause()
        // Stops login polling while paused; the next onResume starts a fresh interval.
        verifyLoginDisposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        // Every response is logged; one that has data also clears the pending customer and
        // finishes with the same result as finishWithAutoClose.
        onResumeDisposables += App.instance.beamUserRepository.observeCustomer()
            .w0(Schedulers.io())
            .c0(Schedulers.io())
            .subscribe({ response ->

                if (response.hasData()) {
                    Timber.e("user response -> Start HomeActivity()")
                    PreferenceHelper.clearPendingCustomer()
                    // -1 indicates success
                    setResult(AppCompatActivity.RESULT_OK, Intent().putExtra("wasAutoClose", true))
                    finish()
                }

                Timber.e(response.toString())
            }, DefaultErrorLogger)

        if (pendingEmail.isNullOrBlank()) {
            Timber.d("No pending customer found")
            return
        }
        // First tick after 500 ms, then every 5000 ms, so attempts run about 0.5 s, 5.5 s and 10.5
        // s after resume until paused or closed.
        verifyLoginDisposable = Observable.interval(500, 5000, TimeUnit.MILLISECONDS)
            .w0(Schedulers.io())
            .c0(Schedulers.io())
            .subscribe({
                Timber.e("VerifyRegisterActivity: try to Login - $it")
                // Reached only after the non-blank check above, and pendingEmail is only assigned
                // in onCreate.
                App.instance.beamUserRepository.login(pendingEmail!!)
            }, LoginRetryErrorLogger)
    }

    private fun openRegisterScreen() {
        // Request code 1 is the one onActivityResult matches.
        startActivityForResult(Intent(this, RegisterActivity::class.java), 1)
    }

    private fun finishWithAutoClose() {
        verifyLoginDisposable.dispose()

        // -1 indicates success
        setResult(AppCompatActivity.RESULT_OK, Intent().putExtra("wasAutoClose", true))
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any result code from RegisterActivity, including a cancel, ends this screen with
        // RESULT_OK and "wasAutoClose".
        if (requestCode == 1) {
            // -1 indicates success
            setResult(AppCompatActivity.RESULT_OK, Intent().putExtra("wasAutoClose", true))
            finish()
        }
    }

    companion object
}
