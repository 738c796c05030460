/*
 * Gives typed access to a favorite row whose LinearLayout root holds a FlexboxLayout, two
 * ImageViews, two TextViews and a divider. bind works on an existing view, looks the six children
 * up by id in field order, and takes llShowFavoriteItem straight from the root. Any missing child
 * ends the lookups with a NullPointerException that names it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

import com.google.android.flexbox.FlexboxLayout;

public final class ShowFavoriteBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout flFavoriteLines;

  @NonNull
  public final ImageView ivShowFavoriteAction;

  @NonNull
  public final ImageView ivShowFavoriteIcon;

  /**
   * The same object as rootView, exposed under a second name.
   */
  @NonNull
  public final LinearLayout llShowFavoriteItem;

  @NonNull
  public final TextView tvShowFavoriteSubTitle;

  @NonNull
  public final TextView tvShowFavoriteTitle;

  @NonNull
  public final View vShowFavoriteDivider;

  /**
   * When called from bind, llShowFavoriteItem is the same view as rootView; the constructor itself
   * stores whatever it is given.
   */
  public ShowFavoriteBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout flFavoriteLines, @NonNull ImageView ivShowFavoriteAction,
      @NonNull ImageView ivShowFavoriteIcon, @NonNull LinearLayout llShowFavoriteItem,
      @NonNull TextView tvShowFavoriteSubTitle, @NonNull TextView tvShowFavoriteTitle,
      @NonNull View vShowFavoriteDivider) {
    this.rootView = rootView;
    this.flFavoriteLines = flFavoriteLines;
    this.ivShowFavoriteAction = ivShowFavoriteAction;
    this.ivShowFavoriteIcon = ivShowFavoriteIcon;
    this.llShowFavoriteItem = llShowFavoriteItem;
    this.tvShowFavoriteSubTitle = tvShowFavoriteSubTitle;
    this.tvShowFavoriteTitle = tvShowFavoriteTitle;
    this.vShowFavoriteDivider = vShowFavoriteDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowFavoriteBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.flFavoriteLines;
      FlexboxLayout flFavoriteLines = ViewBindings.findChildViewById(rootView, id);
      if (flFavoriteLines == null) {
        break missingId;
      }

      id = R.id.ivShowFavoriteAction;
      ImageView ivShowFavoriteAction = ViewBindings.findChildViewById(rootView, id);
      if (ivShowFavoriteAction == null) {
        break missingId;
      }

      id = R.id.ivShowFavoriteIcon;
      ImageView ivShowFavoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivShowFavoriteIcon == null) {
        break missingId;
      }

      // The root is cast rather than looked up because findChildViewById searches only
      // descendants. A root that is not a LinearLayout throws ClassCastException here, after the
      // first three lookups have passed but before the last three run.
      LinearLayout llShowFavoriteItem = (LinearLayout) rootView;

      id = R.id.tvShowFavoriteSubTitle;
      TextView tvShowFavoriteSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShowFavoriteSubTitle == null) {
        break missingId;
      }

      id = R.id.tvShowFavoriteTitle;
      TextView tvShowFavoriteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShowFavoriteTitle == null) {
        break missingId;
      }

      id = R.id.vShowFavoriteDivider;
      View vShowFavoriteDivider = ViewBindings.findChildViewById(rootView, id);
      if (vShowFavoriteDivider == null) {
        break missingId;
      }

      return new ShowFavoriteBinding((LinearLayout) rootView, flFavoriteLines, ivShowFavoriteAction,
          ivShowFavoriteIcon, llShowFavoriteItem, tvShowFavoriteSubTitle, tvShowFavoriteTitle,
          vShowFavoriteDivider);
    }
    // Example: if tvShowFavoriteTitle is absent, the earlier steps succeed and id is
    // R.id.tvShowFavoriteTitle at the break. The divider lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
