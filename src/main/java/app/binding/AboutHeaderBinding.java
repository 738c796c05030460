/*
 * Holds typed references to a header view tree: a root LinearLayout, a LinearLayout named
 * llLicenses and three TextViews. The view is inflated elsewhere and passed to bind, though the
 * public constructor also accepts views that have already been found. bind looks up each child by
 * its resource id in a fixed order. It either builds the binding or throws a NullPointerException
 * naming the first id it could not find. getRoot hands back the same root view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class AboutHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLicenses;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvDeveloper;

  @NonNull
  public final TextView tvTitle;

  public AboutHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLicenses,
      @NonNull TextView tvCopyright, @NonNull TextView tvDeveloper, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llLicenses = llLicenses;
    this.tvCopyright = tvCopyright;
    this.tvDeveloper = tvDeveloper;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this labelled block
    // leaves id holding the first child that was not found.
    missingId: {
      id = R.id.llLicenses;
      LinearLayout llLicenses = ViewBindings.findChildViewById(rootView, id);
      if (llLicenses == null) {
        break missingId;
      }

      id = R.id.tvCopyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tvDeveloper;
      TextView tvDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (tvDeveloper == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line runs only when all four children were found. The cast throws ClassCastException
      // if the passed root is not a LinearLayout.
      return new AboutHeaderBinding((LinearLayout) rootView, llLicenses, tvCopyright, tvDeveloper,
          tvTitle);
    }
    // If tvCopyright and tvTitle are both absent, the search stops at tvCopyright, so the message
    // names only that id. It gives the full resource name, of the form <package>:id/tvCopyright.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
