/*
 * Inflates or wraps the cart recommendations view tree and returns its root together with a
 * container, a hide button and a recycler list, each resolved once by id. Both inflate overloads
 * end in bind, which does all the lookups, so a view tree built some other way can be passed
 * straight to bind. Every view reference is fixed at construction and is not looked up again.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_partial_cart_recommendations.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaPartialCartRecommendationsBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llRecommendations;

  @NonNull
  public final Button btnHideRecommendations;

  @NonNull
  public final RecyclerView listRecommendations;

  private SalsaPartialCartRecommendationsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRecommendations, @NonNull Button btnHideRecommendations, @NonNull RecyclerView listRecommendations) {
    this.rootView = rootView;
    this.llRecommendations = llRecommendations;
    this.btnHideRecommendations = btnHideRecommendations;
    this.listRecommendations = listRecommendations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaPartialCartRecommendationsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached;
    // the caller adds it where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaPartialCartRecommendationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attaching is done below, so the inflater can build layout
    // params for the root from it; a true flag with a null parent fails at addView.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_partial_cart_recommendations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaPartialCartRecommendationsBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so when a break leaves the block, id still names the
    // first view not found, in the order listed here.
    missingId: {
      id = at.upstream.salsa.R.id.llRecommendations;
      LinearLayout llRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (llRecommendations == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.btnHideRecommendations;
      Button btnHideRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (btnHideRecommendations == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.listRecommendations;
      RecyclerView listRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (listRecommendations == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a LinearLayout.
      return new SalsaPartialCartRecommendationsBinding((LinearLayout) rootView, llRecommendations, btnHideRecommendations, listRecommendations);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
