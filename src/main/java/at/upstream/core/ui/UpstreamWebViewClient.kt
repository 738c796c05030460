/*
 * Routes a WebView's page and resource loads so that any URL ending in .pdf, in any letter case,
 * opens through an ACTION_VIEW intent instead of in the WebView, and asks the user through a
 * dialog how to handle SSL errors. The onCancel callback is the only signal back to the host: it
 * fires after a PDF resource is handed off during resource loading, and after the user cancels at
 * an SSL error.
 */
package at.upstream.core.ui

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import timber.log.Timber

class UpstreamWebViewClient(private val context: Context, private val warningTitle: String?, private val onCancel: () -> Unit) : WebViewClient() {

    private fun proceedSslError(handler: SslErrorHandler?, dialog: DialogInterface, which: Int) {
        handler?.proceed()
    }
    private fun cancelSslError(handler: SslErrorHandler?, dialog: DialogInterface, which: Int) {
        handler?.cancel()
        onCancel.invoke()
    }

    /**
     * The match ignores case, so "report.PDF" starts the intent and returns true, while
     * "report.pdf?x=1" does not end in .pdf and returns false.
     */
    private fun openPdfExternally(url: String): Boolean {
        if (url.endsWith(".pdf", true)) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
            return true
        }

        return false
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        // A null URL becomes empty, which never ends in .pdf.
        if (openPdfExternally(url ?: "")) {
            onCancel.invoke()
        }
    }

    override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Timber.e("UpstreamWebViewClient: onReceivedSslError. Error code: ${error?.primaryError}")

        if (webView != null) {
            val alertBuilder = AlertDialog.Builder(webView.context)
            warningTitle?.let { alertBuilder.setTitle(it) } ?: alertBuilder.setTitle(context.getString(R.string.d))
            alertBuilder.setMessage(R.string.e)
            alertBuilder.setPositiveButton(R.string.g) { dialog, which -> proceedSslError(handler, dialog, which) }
            alertBuilder.setNegativeButton(R.string.f) { dialog, which -> cancelSslError(handler, dialog, which) }
            // The dialog cannot be dismissed without a choice, so the handler is settled by one of
            // the two buttons.
            alertBuilder.setCancelable(false).create().show()
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        Timber.d("WebView shouldOverrideUrlLoading: %s", url)

        // Returning true stops the WebView from loading the PDF itself; false leaves the load to
        // the WebView.
        if (openPdfExternally(url)) {
            return true
        }

        return false
    }
}
