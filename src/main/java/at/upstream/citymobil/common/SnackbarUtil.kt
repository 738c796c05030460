/*
 * Shows snackbars coloured for success, error or info, and turns thrown errors into a readable
 * error message. Most public entry points get a string, from a resource or as given, and pass it
 * to one private builder. That builder sets the duration from the message length, allows up to
 * five lines, adds an optional icon and dismiss callback, and reports each error shown to
 * analytics. showThrowableError chooses the text: a backend message for API errors, a
 * no-connection string when the host can't be resolved, or a fallback or generic string otherwise.
 * showMessage and show skip the builder and keep the snackbar's default styling.
 */
package at.upstream.citymobil.common

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.google.android.material.R
import at.upstream.core.common.api.ApiServiceException
import at.upstream.citymobil.api.model.base.StatusMessage
import at.upstream.citymobil.api.model.base.getApiErrorMessageResId
import at.upstream.citymobil.feature.analytics.Analytics
import com.google.android.material.snackbar.Snackbar
import at.upstream.core.common.ViewUtils
import timber.log.Timber
import java.net.UnknownHostException

object SnackbarUtil {

    enum class SnackbarLevel {
        Success, Error, Info
    }

    /**
     * Wraps a plain lambda as a Snackbar callback, so the caller hears about every dismissal
     * whatever the event type.
     */
    private class DismissCallback(val onDismiss: () -> Unit) : Snackbar.Callback() {
        override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
            onDismiss()
        }
    }

    /**
     * UnknownHostException is raised when a host name can't be resolved, so showThrowableError
     * treats it as a connectivity problem.
     */
    fun isUnknownHost(throwable: Throwable) = throwable is UnknownHostException

    private fun showSnackbar(
        view: View, message: String, level: SnackbarLevel,
        onDismiss: (() -> Unit)?, @DrawableRes resIcon: Int = 0, errorCode: String? = null
    ) {

        // The checks are strictly greater-than: 250 characters gives 5000 ms, 150 gives 3500 ms,
        // and exactly 100 still gives 2000 ms.
        val snackbarDuration = when {
            message.length > 200 -> 5000
            message.length > 100 -> 3500
            else -> 2000
        }

        // LENGTH_LONG is only a starting value, because the next line replaces it with the
        // length-based milliseconds.
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG)
        snackbar.duration = snackbarDuration
        val snackBarView = snackbar.view

        // Fetches the Material snackbar's own text view by its library id so the line limit and
        // the icon can be set on it.
        val textView = snackBarView.findViewById<View>(R.id.snackbar_text) as TextView
        textView.maxLines = 5

        val color = when (level) {
            SnackbarLevel.Success -> at.wienerlinien.wienmobillab.R.color.snack_green
            SnackbarLevel.Error -> at.wienerlinien.wienmobillab.R.color.error_red
            SnackbarLevel.Info -> at.wienerlinien.wienmobillab.R.color.grey_info
        }

        // An icon id of 0 means no icon. Any other id puts the drawable before the text with 16 dp
        // of padding.
        if (resIcon != 0) {
            textView.setCompoundDrawablesWithIntrinsicBounds(resIcon, 0, 0, 0)
            textView.compoundDrawablePadding = ViewUtils.dpToPx(16)
        }

        snackBarView.setBackgroundResource(color)
        onDismiss?.let { snackbar.addCallback(DismissCallback(onDismiss)) }
        snackbar.show()

        // Only error snackbars are logged. A missing code is sent as an empty string, and the
        // message is passed through Analytics' trimToMaxParamLength first.
        if (level == SnackbarLevel.Error) {
            val bundle = Bundle()
            bundle.putString("error_code", errorCode ?: "")
            bundle.putString("error_message", with(Analytics) { message.trimToMaxParamLength() })
            Analytics.logEvent("show_snackbar_error", bundle)
        }
    }

    fun showErrorResource(
        view: View,
        @StringRes resIdMessage: Int,
        errorCode: String? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        val message = view.context.resources.getString(resIdMessage)
        showSnackbar(view, message, SnackbarLevel.Error, onDismiss, errorCode = errorCode)
    }

    fun showError(view: View, errorMsg: String, errorCode: String? = null, onDismiss: (() -> Unit)? = null) {
        showSnackbar(view, errorMsg, SnackbarLevel.Error, onDismiss, errorCode = errorCode)
    }

    fun showThrowableError(
        view: View,
        throwable: Throwable,
        fallbackErrorResId: Int = 0,
        errorCode: String? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        if (throwable is ApiServiceException) {
            // For API errors, only the first status message and the first value in its parameters
            // are used as backend text.
            val statusMessage = throwable.errorResponse.messages?.firstOrNull()
            val backendMessage = statusMessage?.parameters?.values?.firstOrNull()
            // An errorCode given by the caller takes precedence over the code sent by the backend.
            val код = errorCode ?: statusMessage?.errorCode
            // Backend text is shown unless it is missing or its code is on the ignore list. In
            // either case the code is mapped to a local string resource instead.
            if (backendMessage != null && !StatusMessage.ignoreMessageCodes.contains(код)) {
                showSnackbar(view, backendMessage, SnackbarLevel.Error, onDismiss, errorCode = код)
            } else {
                val resId = StatusMessage.getApiErrorMessageResId(код)
                showErrorResource(view, resId, код, onDismiss)
            }
        } else if (isUnknownHost(throwable)) {
            showErrorResource(
                view, at.wienerlinien.wienmobillab.R.string.network_error_no_connection, errorCode, onDismiss
            )
        } else {
            // Any other throwable is logged with its stack trace before the fallback text is
            // shown.
            Timber.e(throwable)
            showErrorResource(
                view, if (fallbackErrorResId != 0) {
                    fallbackErrorResId
                } else {
                    at.wienerlinien.wienmobillab.R.string.global_error_generic
                }, errorCode, onDismiss
            )
        }
    }

    /**
     * Shows an info message lifted by bottomOffset px (above a bottom sheet), and returns it so
     * the caller can dismiss it early.
     */
    fun showMessage(view: View, @StringRes resIdMessage: Int, bottomOffset: Int, onDismiss: (() -> Unit)? = null): Snackbar {
        val snackbar = Snackbar.make(view, resIdMessage, Snackbar.LENGTH_LONG)
        // A negative translation moves the view up, so an offset of 200 px becomes a translationY
        // of -200f.
        snackbar.view.translationY = -bottomOffset.toFloat()
        onDismiss?.let { snackbar.addCallback(DismissCallback(it)) }
        snackbar.show()
        return snackbar
    }

    /** A plain message; with [action], the snackbar offers an undo button that runs it. */
    fun show(view: View, @StringRes resIdMessage: Int, action: (() -> Unit)? = null) {
        val snackbar = Snackbar.make(view, resIdMessage, Snackbar.LENGTH_LONG)
        // The click listener ignores the clicked view and just runs the action.
        action?.let { snackbar.setAction(at.upstream.citymobil.R.string.snackbar_undo) { _ -> it() } }
        snackbar.show()
    }

    fun showInfo(view: View, @StringRes resIdMessage: Int, onDismiss: (() -> Unit)? = null) {
        val message = view.context.resources.getString(resIdMessage)
        showSnackbar(view, message, SnackbarLevel.Info, onDismiss)
    }

    fun showSuccess(
        view: View, @StringRes resIdMessage: Int,
        onDismiss: (() -> Unit)? = null, @DrawableRes resIcon: Int = 0
    ) {
        val message = view.context.resources.getString(resIdMessage)
        showSnackbar(view, message, SnackbarLevel.Success, onDismiss, resIcon)
    }
}
