/*
 * Wraps the cart summary view, a LinearLayout holding two text views for shipping and price, each
 * found by id. Both inflate overloads create the tree from the layout resource and pass it to
 * bind, which returns a complete binding or throws when either view is absent.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_partial_cart_summary.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaPartialCartSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ship;

  @NonNull
  public final TextView price;

  private SalsaPartialCartSummaryBinding(@NonNull LinearLayout rootView, @NonNull TextView ship, @NonNull TextView price) {
    this.rootView = rootView;
    this.ship = ship;
    this.price = price;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaPartialCartSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaPartialCartSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept false here and applied by hand with addView, so a true value requires
    // a non-null parent.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_partial_cart_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaPartialCartSummaryBinding bind(@NonNull View rootView) {
    int id;
    // If price is absent, ship is found first, id holds R.id.price at the break, and the thrown
    // message ends with that id's resource name in package:type/entry form.
    missingId: {
      id = at.upstream.salsa.R.id.ship;
      TextView ship = ViewBindings.findChildViewById(rootView, id);
      if (ship == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // Fails with ClassCastException when the root is not a LinearLayout.
      return new SalsaPartialCartSummaryBinding((LinearLayout) rootView, ship, price);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
