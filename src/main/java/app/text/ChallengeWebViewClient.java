package app.text;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nsoftware.ipworks3ds.sdk.core.ClientWebChallengeListener;

import java.io.ByteArrayInputStream;

/// <summary>
/// Handles redirects during the challenge; extracts challenge result, invokes listeners.
/// </summary>
public class ChallengeWebViewClient extends WebViewClient {
  public final ClientWebChallengeListener listener;

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
    if (url == null) { return null; }
    return interceptUri(Uri.parse(url));
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    return interceptUri(request.getUrl());
  }

  /**
   * Constructor
   * @param listener where to send events
   */
  public ChallengeWebViewClient(ClientWebChallengeListener listener) {
    this.listener = listener;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Ignore empty URLs
    if (url == null || url.length() == 0) { return true; }

    Uri uri = Uri.parse(url);

    // Only handle URIs with the expected host, scheme and path
    if (isChallengeUri(uri)) {
      if (TextDecoder.decode("", 171, 11, 68).equalsIgnoreCase(uri.getPath())) {
        AuthActivity authActivity = (AuthActivity) this.listener;
        IpWorksSdk sdk = IpWorksSdk.instance;
        sdk.refreshSession();
        authActivity.openUrl(authActivity, sdk.session);
      } else {
        String query = uri.getQuery();
        AuthActivity authActivity = (AuthActivity) this.listener;
        authActivity.processQuery(query, null, authActivity, 0);
      }
    }
    else {
      IpWorksSdk.instance.logVerbose(TextDecoder.decode("", 182, 34, 84) + url);
    }

    // All events here are handled, even if only to discard them.
    return true;
  }

  /**
   * Determines whether a URI's path is absent or the ignored path
   * @param uri uri to be checked
   * @return true, if the path is absent or ignored, false otherwise
   */
  public final boolean isIgnoredPath(Uri uri) {
    return uri.getPath() == null || uri.getPath().equals(TextDecoder.decode("", 159, 12, 121));
  }

  public boolean isChallengeUri(Uri uri) {
    return TextDecoder.decode("", 127, 6, 108).equalsIgnoreCase(uri.getHost())
        && TextDecoder.decode("", 133, 5, 76).equalsIgnoreCase(uri.getScheme())
        && (TextDecoder.decode("", 138, 10, 53).equalsIgnoreCase(uri.getPath())
            || TextDecoder.decode("", 148, 11, 105).equalsIgnoreCase(uri.getPath()));
  }

  public final WebResourceResponse interceptUri(Uri uri) {
    if (!isChallengeUri(uri)) {
      if (!isIgnoredPath(uri)) {
        IpWorksSdk.instance.logVerbose(TextDecoder.decode("", 69, 34, 53) + uri.toString());
      }
    }

    // Every request is answered with an empty body
    return new WebResourceResponse(TextDecoder.decode("", 103, 24, 22),
        IpWorksSdk.UTF8.toString(),
        new ByteArrayInputStream(new byte[] {}));
  }
}
