/*
 * Binds a row layout with a RelativeLayout root to an ImageView, a ProgressBar and a TextView.
 * bind looks them up in that order and returns a new instance only when all three exist. Otherwise
 * it throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class LoadingRowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView label;

  public LoadingRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull ProgressBar progressBar, @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.progressBar = progressBar;
    this.label = label;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // id is set before each lookup, so a break leaves it on the failed one. If icon and
    // progressBar are found but R.id.D7 is not, the message names R.id.D7.
    missingId: {
      id = R.id.j2;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.e4;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.D7;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The RelativeLayout cast runs after all three lookups succeed. A root of another type fails
      // with ClassCastException.
      return new LoadingRowBinding((RelativeLayout) rootView, icon, progressBar, label);
    }
    // getResourceName throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
