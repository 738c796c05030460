/*
 * Activity that shows either a raw HTML string or a URL in a WebView built in code. Callers build
 * the launch intent with one of the companion creators. onCreate reads those extras, sets up
 * JavaScript and the web view client, and then loads the content.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import at.upstream.core.ui.UpstreamWebViewClient
import timber.log.Timber

open class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val webView = WebView(this)
        val enableJavaScript = intent.getBooleanExtra(EXTRA_ENABLE_JAVASCRIPT, false)
        val warningTitle = intent.getStringExtra(EXTRA_WARNING_TITLE)
        // JavaScript stays off unless the caller opts in, since the extra defaults to false when
        // missing.
        if (enableJavaScript) {
            webView.settings.javaScriptEnabled = true
        }
        // The client receives the optional warning title and a callback that closes this activity.
        webView.webViewClient = UpstreamWebViewClient(this, warningTitle) {
            finish()
        }

        setContentView(webView)

        // HTML text takes precedence over a URL: if both extras are present only the HTML is
        // loaded, and with neither nothing is loaded and a warning is logged.
        val htmlText = intent.getStringExtra(EXTRA_HTML_TEXT)
        if (htmlText != null) {
            webView.loadDataWithBaseURL(null, htmlText, "text/html", "UTF-8", null)
            return
        }

        val url = intent.getStringExtra(EXTRA_URL)
        if (url != null) {
            webView.loadUrl(url)
            return
        }

        Timber.w("Web view needs either HTML text or URL.")
    }

    companion object {

        // Intent Argument Keys

        private const val EXTRA_HTML_TEXT = "htmlText"
        private const val EXTRA_URL = "url"
        private const val EXTRA_ENABLE_JAVASCRIPT = "enableJavaScript"
        private const val EXTRA_WARNING_TITLE = "warningTitle"

        // Intent Creators

        fun createHtmlIntent(context: Context, htmlText: String, enableJavaScript : Boolean = false, warningTitle: String? = null): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra(EXTRA_HTML_TEXT, htmlText)
                putExtra(EXTRA_ENABLE_JAVASCRIPT, enableJavaScript)
                putExtra(EXTRA_WARNING_TITLE, warningTitle)
            }
        }

        fun createUrlIntent(context: Context, url: String, enableJavaScript : Boolean, warningTitle: String?) : Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_ENABLE_JAVASCRIPT, enableJavaScript)
                putExtra(EXTRA_WARNING_TITLE, warningTitle)
            }
        }
    }
}
