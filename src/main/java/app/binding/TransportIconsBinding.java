/*
 * Gives typed access to five ImageViews held by a LinearLayout root. bind resolves them in a fixed
 * order: bike, car, favorite, pt, walk. It throws a NullPointerException with the resource name of
 * the first one missing; only when all are found does it cast the root and build the binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class TransportIconsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView bike;

  @NonNull
  public final ImageView car;

  @NonNull
  public final ImageView favorite;

  @NonNull
  public final ImageView pt;

  @NonNull
  public final ImageView walk;

  public TransportIconsBinding(@NonNull LinearLayout rootView, @NonNull ImageView bike,
      @NonNull ImageView car, @NonNull ImageView favorite, @NonNull ImageView pt,
      @NonNull ImageView walk) {
    this.rootView = rootView;
    this.bike = bike;
    this.car = car;
    this.favorite = favorite;
    this.pt = pt;
    this.walk = walk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransportIconsBinding bind(@NonNull View rootView) {
    // id holds whichever id is being looked up; after a break it names the view that failed. For
    // example, a missing ivPt leaves id at R.id.ivPt even though bike, car and favorite were
    // found.
    int id;
    missingId: {
      id = R.id.ivBike;
      ImageView bike = ViewBindings.findChildViewById(rootView, id);
      if (bike == null) {
        break missingId;
      }

      id = R.id.ivCar;
      ImageView car = ViewBindings.findChildViewById(rootView, id);
      if (car == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.ivPt;
      ImageView pt = ViewBindings.findChildViewById(rootView, id);
      if (pt == null) {
        break missingId;
      }

      id = R.id.ivWalk;
      ImageView walk = ViewBindings.findChildViewById(rootView, id);
      if (walk == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; a root of another type throws
      // ClassCastException here.
      return new TransportIconsBinding((LinearLayout) rootView, bike, car, favorite, pt, walk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
