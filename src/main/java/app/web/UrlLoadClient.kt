package app.web

import android.webkit.WebView
import android.webkit.WebViewClient

class UrlLoadClient(var currentUrl: String) : WebViewClient() {
    /**
     * Every navigation is intercepted by returning true. Only a URL equal to currentUrl is loaded
     * again, through the view itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = if (url == currentUrl) {
        view.loadUrl(url)
        true
    } else {
        // Any other URL is not loaded
        true
    }
}
