/*
 * Hosts a full-screen WebView configured from intent extras. onCreate optionally enables
 * JavaScript, installs an UpstreamWebViewClient built with the warningTitle extra and a callback
 * that finishes the activity, then loads either an htmlText extra or a url extra.
 */
package at.upstream.core.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

open class WebViewActivity : AppCompatActivity() {

    companion object {

        /**
         * createIntent sets no htmlText extra, so an activity started from it loads the url unless
         * the caller adds htmlText.
         */
        fun createIntent(
            context: Context,
            url: String,
            enableJavaScript: Boolean,
            warningTitle: String?,
        ) = Intent(context, WebViewActivity::class.java).apply {
            putExtra("url", url)
            putExtra("enableJavaScript", enableJavaScript)
            putExtra("warningTitle", warningTitle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val webView = WebView(this)

        // JavaScript stays off unless the extra is true; a missing extra defaults to false.
        val enableJavaScript = intent.getBooleanExtra("enableJavaScript", false)
        val warningTitle = intent.getStringExtra("warningTitle")

        if (enableJavaScript) {
            webView.settings.javaScriptEnabled = true
        }
        webView.webViewClient =
            UpstreamWebViewClient(this, warningTitle) {
                finish()
            }
        setContentView(webView)

        // htmlText takes precedence over url; it is rendered as UTF-8 HTML with a null base URL.
        val htmlText = intent.getStringExtra("htmlText")
        if (htmlText != null) {
            webView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null)
        } else {
            val url = intent.getStringExtra("url")
            if (url != null) {
                webView.loadUrl(url)
            } else {
                // With neither extra, only an error is logged and the WebView stays empty.
                Timber.e("Web view needs either HTML text or URL.")
            }
        }
    }
}
