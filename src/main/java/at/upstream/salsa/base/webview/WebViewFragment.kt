/*
 * Fragment whose view is a transparent WebView that shows either raw HTML or a URL taken from its
 * arguments. The client's callback navigates up.
 */
package at.upstream.salsa.base.webview

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.navigation.fragment.findNavController
import at.upstream.salsa.base.BaseFragment
import timber.log.Timber
import webview.UpstreamWebViewClient

class WebViewFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val html = arguments?.getString("html")

        val webView = WebView(requireActivity())
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.webViewClient = UpstreamWebViewClient(requireContext()) { findNavController().navigateUp() }

        // HTML wins over a URL, and the url argument is read only when no HTML is given.
        if (html != null) {
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
        } else {
            val url = arguments?.getString("url")
            if (url != null) {
                webView.loadUrl(url)
            } else {
                // With neither argument, the fragment still returns an empty WebView and the error
                // is only logged.
                Timber.e("Web view needs either HTML text or URL.")
            }
        }

        return webView
    }

    companion object
}
