/*
 * Wraps an inflated LinearLayout item that holds one UnderlineTextView: bind finds that child by
 * id, and the constructor stores it with the root for typed access.
 */
package app.bindings;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.core.ui.UnderlineTextView;
import at.upstream.search.R;

public final class UnderlineTextItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final UnderlineTextView underlinedText;

  public UnderlineTextItemBinding(@NonNull LinearLayout rootView,
      @NonNull UnderlineTextView underlinedText) {
    this.rootView = rootView;
    this.underlinedText = underlinedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnderlineTextItemBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block; a failed lookup throws at once,
    // naming the id's resource.
    int id = R.id.m;
    UnderlineTextView underlinedText = ViewBindings.findChildViewById(rootView, id);
    if (underlinedText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast happens after the lookup, so a missing child is reported before a root that is not
    // a LinearLayout fails.
    return new UnderlineTextItemBinding((LinearLayout) rootView, underlinedText);
  }
}
