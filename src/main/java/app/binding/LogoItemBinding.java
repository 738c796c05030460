/*
 * Holds typed references to one logo item's views: a RelativeLayout root, an image and a text
 * label. bind() looks up each child under a given root view. It either builds the holder or throws
 * an exception that names the first child it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class LogoItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  /**
   * This is the same object as rootView, because bind() passes the root, cast to RelativeLayout,
   * for both.
   */
  @NonNull
  public final RelativeLayout rlLogoItem;

  @NonNull
  public final TextView tvItemName;

  public LogoItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLogo,
      @NonNull RelativeLayout rlLogoItem, @NonNull TextView tvItemName) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.rlLogoItem = rlLogoItem;
    this.tvItemName = tvItemName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoItemBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error below.
    int id;
    missingId: {
      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      // This cast runs before tvItemName is looked up. A root that is not a RelativeLayout
      // therefore fails with ClassCastException, even when that child is also missing.
      RelativeLayout rlLogoItem = (RelativeLayout) rootView;

      id = R.id.tvItemName;
      TextView tvItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemName == null) {
        break missingId;
      }

      return new LogoItemBinding((RelativeLayout) rootView, ivLogo, rlLogoItem, tvItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
