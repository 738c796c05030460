/*
 * Binds the monthly price panel of an order: a LinearLayout root with three text views for the
 * monthly price, a yearly label and a yearly amount. inflate builds the tree from its resource and
 * hands it to bind. bind finds each view by id in a fixed order and returns a holder of final
 * references, or throws naming the first view it could not find.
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
 * View binding for salsa_partial_order_monthly_price.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaPartialOrderMonthlyPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPriceMonthly;

  @NonNull
  public final TextView tvYearlyPrice;

  /**
   * Found by its own id; the binding sets no text on this view or on tvYearlyPrice.
   */
  @NonNull
  public final TextView tvYearlyPriceAmount;

  private SalsaPartialOrderMonthlyPriceBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPriceMonthly, @NonNull TextView tvYearlyPrice, @NonNull TextView tvYearlyPriceAmount) {
    this.rootView = rootView;
    this.tvPriceMonthly = tvPriceMonthly;
    this.tvYearlyPrice = tvYearlyPrice;
    this.tvYearlyPriceAmount = tvYearlyPriceAmount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaPartialOrderMonthlyPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params are not resolved against a container and the
    // root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaPartialOrderMonthlyPriceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_partial_order_monthly_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaPartialOrderMonthlyPriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = at.upstream.salsa.R.id.tvPriceMonthly;
      TextView tvPriceMonthly = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceMonthly == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.tvYearlyPrice;
      TextView tvYearlyPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvYearlyPrice == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.tvYearlyPriceAmount;
      TextView tvYearlyPriceAmount = ViewBindings.findChildViewById(rootView, id);
      // Reaching the break here means the first two views were found and only tvYearlyPriceAmount
      // is reported.
      if (tvYearlyPriceAmount == null) {
        break missingId;
      }

      // Only reached when all three lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new SalsaPartialOrderMonthlyPriceBinding((LinearLayout) rootView, tvPriceMonthly, tvYearlyPrice, tvYearlyPriceAmount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
