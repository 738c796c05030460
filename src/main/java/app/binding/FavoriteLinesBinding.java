/*
 * Wraps an already-inflated tree whose root LinearLayout holds a FlexboxLayout, two ImageViews, a
 * title and subtitle TextView and a divider View. No inflate method is offered, so the caller
 * creates the views and passes the root to bind. bind resolves each child by id and throws naming
 * the first one absent. The root is exposed twice, as rootView and as llFavoriteLines.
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

public final class FavoriteLinesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout flFavoriteLines;

  @NonNull
  public final ImageView ivShowFavoriteAction;

  @NonNull
  public final ImageView ivShowFavoriteIcon;

  /**
   * Always the same object as rootView, because bind fills it by casting the root instead of
   * looking it up.
   */
  @NonNull
  public final LinearLayout llFavoriteLines;

  @NonNull
  public final TextView tvShowFavoriteSubTitle;

  @NonNull
  public final TextView tvShowFavoriteTitle;

  /**
   * Typed as a plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View vShowFavoriteDivider;

  public FavoriteLinesBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout flFavoriteLines, @NonNull ImageView ivShowFavoriteAction,
      @NonNull ImageView ivShowFavoriteIcon, @NonNull LinearLayout llFavoriteLines,
      @NonNull TextView tvShowFavoriteSubTitle, @NonNull TextView tvShowFavoriteTitle,
      @NonNull View vShowFavoriteDivider) {
    this.rootView = rootView;
    this.flFavoriteLines = flFavoriteLines;
    this.ivShowFavoriteAction = ivShowFavoriteAction;
    this.ivShowFavoriteIcon = ivShowFavoriteIcon;
    this.llFavoriteLines = llFavoriteLines;
    this.tvShowFavoriteSubTitle = tvShowFavoriteSubTitle;
    this.tvShowFavoriteTitle = tvShowFavoriteTitle;
    this.vShowFavoriteDivider = vShowFavoriteDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Children are looked up in field order. The first null result ends the block with id still set
   * to that child's id.
   */
  @NonNull
  public static FavoriteLinesBinding bind(@NonNull View rootView) {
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

      // Taken from the root by cast, because a child lookup never returns the root itself. id is
      // not changed here, so this view can never be the one reported missing.
      LinearLayout llFavoriteLines = (LinearLayout) rootView;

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

      // The rootView and llFavoriteLines arguments are the same LinearLayout. A root of another
      // type has already thrown ClassCastException at the earlier cast.
      return new FavoriteLinesBinding((LinearLayout) rootView, flFavoriteLines, ivShowFavoriteAction,
          ivShowFavoriteIcon, llFavoriteLines, tvShowFavoriteSubTitle, tvShowFavoriteTitle,
          vShowFavoriteDivider);
    }
    // Example: if R.id.ivShowFavoriteIcon is absent, the flexbox and the action icon were found,
    // id holds the icon's id, and the message shows its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
