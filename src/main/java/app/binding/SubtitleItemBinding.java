/*
 * Binds a LinearLayout root holding an UnderlineTextView subtitle and a TextView title. bind looks
 * up both by id, in subtitle-then-title order, and throws naming the first one it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.core.ui.UnderlineTextView;
import at.wienerlinien.wienmobillab.R;

public final class SubtitleItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final UnderlineTextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  public SubtitleItemBinding(@NonNull LinearLayout rootView,
      @NonNull UnderlineTextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubtitleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvSubTitle;
      // Typed as UnderlineTextView, so a plain TextView under this id fails the cast when it is
      // assigned.
      UnderlineTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new SubtitleItemBinding((LinearLayout) rootView, tvSubTitle, tvTitle);
    }
    // Example: if the subtitle is found but R.id.tvTitle is not, id holds the title's id and the
    // message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
