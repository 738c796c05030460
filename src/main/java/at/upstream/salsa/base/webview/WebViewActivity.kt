/*
 * Activity whose whole screen is a WebView created in code, loading the URL passed in by
 * createIntent. Its UpstreamWebViewClient gets a callback that finishes the activity. A missing
 * URL is only logged, which leaves a blank WebView.
 */
package at.upstream.salsa.base.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber
import webview.UpstreamWebViewClient

open class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val webView = WebView(this)
        webView.webViewClient = UpstreamWebViewClient(this) { finish() }
        setContentView(webView)

        val url = intent.getStringExtra(EXTRA_URL)
        if (url != null) {
            webView.loadUrl(url)
        } else {
            Timber.e("Web view needs either HTML text or URL.")
        }
    }

    companion object {
        private const val EXTRA_URL = "url"

        /**
         * Builds the intent this activity expects, with the URL stored under the private extra
         * key.
         */
        fun createIntent(context: Context, url: String): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
            }
        }
    }
}
