/*
 * A web view client that sends PDF links to an external viewer and asks the user how to handle SSL
 * errors. openPdfUrl serves both page navigation and resource loading. On a resource load, a PDF
 * match also calls onCancel, which is likewise called when the user declines a certificate error.
 */
package webview

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import at.upstream.salsa.resources.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import timber.log.Timber

internal class UpstreamWebViewClient(
    private val context: Context,
    private val onCancel: () -> Unit
) : WebViewClient() {

    // PDF links are handed to an external viewer instead of the web view
    fun openPdfUrl(url: String): Boolean {
        return if (url.endsWith(".pdf", ignoreCase = true)) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } else {
            false
        }
    }

    override fun onLoadResource(view: WebView?, url: String?) {
        super.onLoadResource(view, url)
        // A null URL becomes empty and so never matches the PDF suffix.
        val urlString = url ?: ""
        if (openPdfUrl(urlString)) {
            onCancel()
        }
    }

    override fun onReceivedSslError(webView: WebView?, handler: SslErrorHandler?, error: SslError?) {
        Timber.e("UpstreamWebViewClient: onReceivedSslError. Error code: ${error?.primaryError}")
        // The dialog is built on the web view's own context, and without a web view the handler
        // gets neither proceed nor cancel.
        webView?.let {
            MaterialAlertDialogBuilder(it.context)
                .setTitle(context.getString(R.string.z1))
                .setMessage(R.string.I5)
                .setPositiveButton(R.string.J5) { _: DialogInterface, _: Int ->
                    handler?.proceed()
                }
                .setNegativeButton(R.string.m1) { _: DialogInterface, _: Int ->
                    handler?.cancel()
                    onCancel()
                }
                .setCancelable(false)
                .create()
                .show()
        }
    }

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        // Returning false lets the web view load the address itself, and true means the address
        // was handed to a viewer.
        val url = request?.url ?: return false
        Timber.d("WebView shouldOverrideUrlLoading: %s", url.toString())

        return openPdfUrl(request.url.toString())
    }
}
