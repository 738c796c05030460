/*
 * Binds a FrameLayout page made of a LinearLayout, a ProgressBar, a Button, a TextView and a
 * WebView. bind looks them up in that order, leaves a labeled block at the first missing one and
 * throws with its resource name. Only when all five exist does it build the binding. The root
 * comes from the caller, since no inflate is provided.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class WebPageBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView textView;

  @NonNull
  public final WebView webView;

  public WebPageBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout linearLayout,
      @NonNull ProgressBar progressBar, @NonNull Button button, @NonNull TextView textView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
    this.button = button;
    this.textView = textView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    // Updated before each lookup. For example, with web_page_button missing but the layout and
    // progress bar present, the message ends in id/web_page_button.
    int id;
    missingId: {
      id = R.id.web_page_linear_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.web_page_progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.web_page_button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.web_page_text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.web_page_web_view;
      // The WebView is looked up last, so any earlier missing view is reported before it.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a FrameLayout; this cast is reached only after all five children were
      // found.
      return new WebPageBinding((FrameLayout) rootView, linearLayout, progressBar, button,
          textView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
