/*
 * Lets the user request a password reset link for an email address. The field is prefilled from
 * the "email" intent extra and validated on creation, after focus loss and on text changes, and
 * the send button is enabled only for a valid address. Tapping send swaps the label for a progress
 * bar and calls the injected BeamApi; success finishes with RESULT_OK, failure restores the label
 * and shows a snackbar. Subscriptions made in onStart and by the request go into
 * onStopDisposables, so they end when the activity stops.
 */
package at.upstream.citymobil.feature.user.resetpassword

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import at.upstream.citymobil.App
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.citymobil.common.Validator
import at.upstream.citymobil.common.base.BaseActivity
import at.wienerlinien.wienmobillab.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.textChangeEvents
import api.BeamApi
import core.app.shared.util.dp
import at.upstream.core.common.gone
import at.upstream.core.common.show
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import timber.log.Timber

class ResetPasswordActivity : BaseActivity() {
    /**
     * Filled by the inject call in onCreate; sendResetLink depends on it being set.
     */
    @Inject lateinit var upstreamApi: BeamApi

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).component().sub().inject(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reset_password)
        setTitle(R.string.login_button_forgot_password_title)
        // A missing extra leaves the field empty, since TextView.setText treats null as empty
        // text.
        findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etResetPasswordEmail).setText(intent.getStringExtra("email"))

        // Sets the initial button state; an empty prefilled field shows no error but keeps send
        // disabled.
        updateEmailValidation()

        findViewById<FrameLayout>(at.upstream.citymobil.R.id.vgResetPasswordSend).setOnClickListener {
            sendResetLink()
        }
    }

    override fun onStart() {
        super.onStart()

        // skipInitialValue ignores the focus state at subscription time. Losing focus revalidates,
        // and gaining focus scrolls the ScrollView to the input layout's top minus 120.dp().
        onStopDisposables += findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etResetPasswordEmail).focusChanges()
            .skipInitialValue()
            .subscribe {
                if (!it) updateEmailValidation() else
                    Observable.just(true)
                        .s(250, TimeUnit.MILLISECONDS)
                        .c0(AndroidSchedulers.mainThread())
                        .w0(Schedulers.io())
                        .subscribe {
                            findViewById<ScrollView>(at.upstream.citymobil.R.id.svResetPassword).smoothScrollTo(
                                0,
                                findViewById<TextInputLayout>(at.upstream.citymobil.R.id.tilResetPasswordEmail).top - 120.dp()
                            )
                        }
            }

        // Revalidates after text changes, with the initial text skipped because onCreate already
        // validated it.
        onStopDisposables += findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etResetPasswordEmail).textChangeEvents()
            .skipInitialValue()
            .p(300, TimeUnit.MILLISECONDS)
            .c0(AndroidSchedulers.mainThread())
            .subscribe { updateEmailValidation() }
    }

    /**
     * An empty field gives no error but a disabled button, a non-empty field that Validator
     * rejects shows error_invalid_email and disables sending, and a valid one clears the error and
     * enables it.
     */
    private fun updateEmailValidation() {
        val validEmail = Validator.isValidEmail(findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etResetPasswordEmail).text?.toString() ?: "")
        findViewById<TextInputLayout>(at.upstream.citymobil.R.id.tilResetPasswordEmail).error = if (!validEmail)
            if (findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etResetPasswordEmail).text?.length == 0) null
            else getString(R.string.error_invalid_email)
        else null

        findViewById<FrameLayout>(at.upstream.citymobil.R.id.vgResetPasswordSend).isEnabled = validEmail
    }

    /**
     * Reversed by showResetLinkError; on success the activity finishes instead, so the progress
     * bar is never hidden again.
     */
    private fun SendResetLinkProgress() {
        findViewById<TextView>(at.upstream.citymobil.R.id.tvResetPasswordSend).gone()
        findViewById<ProgressBar>(at.upstream.citymobil.R.id.pbResetPassword).show()
    }

    private fun showResetLinkError(error: Throwable) {
        findViewById<ProgressBar>(at.upstream.citymobil.R.id.pbResetPassword).gone()
        findViewById<TextView>(at.upstream.citymobil.R.id.tvResetPasswordSend).show()
        // Shows only a generic message; the Throwable itself goes to the debug log.
        SnackbarUtil.showErrorResource(findViewById<LinearLayout>(at.upstream.citymobil.R.id.vgResetPassword), R.string.reset_password_error)
        Timber.d("onSendResetLinkError: $error")
    }

    private fun onResetLinkSent() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun sendResetLink() {
        SendResetLinkProgress()
        // Sends the field's current text; IdlingIncrementConsumer runs when the request is
        // subscribed, and the success callback ends the screen through onResetLinkSent.
        onStopDisposables += upstreamApi.requestPasswordReset(findViewById<TextInputEditText>(at.upstream.citymobil.R.id.etResetPasswordEmail).text.toString())
            .q(AndroidSchedulers.mainThread())
            .doOnSubscribe(IdlingIncrementConsumer)
            .f(IdlingDecrementAction)
            .subscribe(
                { onResetLinkSent() },
                { error -> showResetLinkError(error) }
            )
    }

    companion object
}
