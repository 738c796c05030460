/*
 * Holds four ImageViews, ivBike, ivCar, ivFavorite and ivPt, inside a LinearLayout root that is
 * inflated elsewhere and passed to bind. bind checks the four ids in that order and builds the
 * binding when all are found. Otherwise it throws a NullPointerException naming the first missing
 * id. getRoot returns the same LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class ModeIconsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBike;

  @NonNull
  public final ImageView ivCar;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivPt;

  public ModeIconsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBike,
      @NonNull ImageView ivCar, @NonNull ImageView ivFavorite, @NonNull ImageView ivPt) {
    this.rootView = rootView;
    this.ivBike = ivBike;
    this.ivCar = ivCar;
    this.ivFavorite = ivFavorite;
    this.ivPt = ivPt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModeIconsBinding bind(@NonNull View rootView) {
    int id;
    // Each id is written to id before its lookup, so a break leaves id naming the view that was
    // not found. The code after this block runs only on that path.
    missingId: {
      id = R.id.ivBike;
      ImageView ivBike = ViewBindings.findChildViewById(rootView, id);
      if (ivBike == null) {
        break missingId;
      }

      id = R.id.ivCar;
      ImageView ivCar = ViewBindings.findChildViewById(rootView, id);
      if (ivCar == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.ivPt;
      ImageView ivPt = ViewBindings.findChildViewById(rootView, id);
      if (ivPt == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the bound root is not a LinearLayout.
      return new ModeIconsBinding((LinearLayout) rootView, ivBike, ivCar, ivFavorite, ivPt);
    }
    // If ivCar and ivPt are both missing, the error names ivCar alone, since ivCar is searched
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
