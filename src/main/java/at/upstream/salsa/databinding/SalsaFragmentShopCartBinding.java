/*
 * Binds the shop cart layout, including three nested layouts that get their own binding objects.
 * bind looks up nine children of the LinearLayout root in a fixed order. For info, summary and
 * recommendations it first finds the included view by id and then hands it to that layout's own
 * bind, so a missing view inside an include is reported by the nested binding instead. A failed
 * top-level lookup ends in a NullPointerException naming the id. Fields are final and set once in
 * the private constructor.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_fragment_shop_cart.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaFragmentShopCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding of the included cart info layout; its views are reached through this object, such as
   * info.progress or info.tvInfo.
   */
  @NonNull
  public final SalsaPartialCartInfoBinding info;

  @NonNull
  public final LinearLayout llEmptyTickets;

  @NonNull
  public final NestedScrollView svCart;

  @NonNull
  public final LinearLayout cartContent;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SalsaPartialCartSummaryBinding summary;

  @NonNull
  public final SalsaPartialCartRecommendationsBinding recommendations;

  @NonNull
  public final TextView tvContinueShopping;

  @NonNull
  public final TextView tvGoToCheckout;

  private SalsaFragmentShopCartBinding(@NonNull LinearLayout rootView, @NonNull SalsaPartialCartInfoBinding info, @NonNull LinearLayout llEmptyTickets, @NonNull NestedScrollView svCart, @NonNull LinearLayout cartContent, @NonNull RecyclerView list, @NonNull SalsaPartialCartSummaryBinding summary, @NonNull SalsaPartialCartRecommendationsBinding recommendations, @NonNull TextView tvContinueShopping, @NonNull TextView tvGoToCheckout) {
    this.rootView = rootView;
    this.info = info;
    this.llEmptyTickets = llEmptyTickets;
    this.svCart = svCart;
    this.cartContent = cartContent;
    this.list = list;
    this.summary = summary;
    this.recommendations = recommendations;
    this.tvContinueShopping = tvContinueShopping;
    this.tvGoToCheckout = tvGoToCheckout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaFragmentShopCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaFragmentShopCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that bind gets the inflated root; letting the inflater attach would
    // make it return the parent instead.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_shop_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentShopCartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = at.upstream.salsa.R.id.info;
      // The include's root is looked up as a plain View; the nested bind checks it, and for info
      // that bind casts it to LinearLayout and looks up progress, tvInfo and tvLinkAnnual beneath
      // it.
      View info_ = ViewBindings.findChildViewById(rootView, id);
      if (info_ == null) {
        break missingId;
      }
      // Throws from inside the nested bind if one of the included layout's own views is missing,
      // with that inner id in the message rather than one of this layout's ids.
      SalsaPartialCartInfoBinding info = SalsaPartialCartInfoBinding.bind(info_);

      id = at.upstream.salsa.R.id.llEmptyTickets;
      LinearLayout llEmptyTickets = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyTickets == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.svCart;
      NestedScrollView svCart = ViewBindings.findChildViewById(rootView, id);
      if (svCart == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.cartContent;
      LinearLayout cartContent = ViewBindings.findChildViewById(rootView, id);
      if (cartContent == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.summary;
      View summary_ = ViewBindings.findChildViewById(rootView, id);
      if (summary_ == null) {
        break missingId;
      }
      // Same two-step pattern as info: the id check here, then the nested binding's own checks
      // inside its bind.
      SalsaPartialCartSummaryBinding summary = SalsaPartialCartSummaryBinding.bind(summary_);

      id = at.upstream.salsa.R.id.recommendations;
      View recommendations_ = ViewBindings.findChildViewById(rootView, id);
      if (recommendations_ == null) {
        break missingId;
      }
      SalsaPartialCartRecommendationsBinding recommendations = SalsaPartialCartRecommendationsBinding.bind(recommendations_);

      id = at.upstream.salsa.R.id.tvContinueShopping;
      TextView tvContinueShopping = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueShopping == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.tvGoToCheckout;
      TextView tvGoToCheckout = ViewBindings.findChildViewById(rootView, id);
      if (tvGoToCheckout == null) {
        break missingId;
      }

      // All nine lookups succeeded; the three nested bindings were already built above, in lookup
      // order.
      return new SalsaFragmentShopCartBinding((LinearLayout) rootView, info, llEmptyTickets, svCart, cartContent, list, summary, recommendations, tvContinueShopping, tvGoToCheckout);
    }
    // id still holds the last id tried, for example R.id.svCart if the scroll view is the first
    // view found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
