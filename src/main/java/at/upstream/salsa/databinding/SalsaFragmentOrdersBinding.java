/*
 * Holds typed references to the views of the orders fragment layout so callers need not look them
 * up by id. inflate builds the view tree from R.layout.salsa_fragment_orders and hands its root to
 * bind. bind looks up each of the five required child views in a fixed order and throws a
 * NullPointerException naming the first one that is absent. Every field is set once in the private
 * constructor, and only bind creates instances.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.upstream.salsa.custom.RoleInputEditText;

/**
 * View binding for salsa_fragment_orders.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaFragmentOrdersBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and exposed only through getRoot; bind casts the given view
   * to FrameLayout, so a root of another type throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutOrders;

  @NonNull
  public final RoleInputEditText roleInput;

  @NonNull
  public final RecyclerView rolesList;

  @NonNull
  public final ConstraintLayout constraintLayoutOrdersEmpty;

  @NonNull
  public final ProgressBar progressBarViewOrder;

  private SalsaFragmentOrdersBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout linearLayoutOrders,
      @NonNull RoleInputEditText roleInput, @NonNull RecyclerView rolesList,
      @NonNull ConstraintLayout constraintLayoutOrdersEmpty, @NonNull ProgressBar progressBarViewOrder) {
    this.rootView = rootView;
    this.linearLayoutOrders = linearLayoutOrders;
    this.roleInput = roleInput;
    this.rolesList = rolesList;
    this.constraintLayoutOrdersEmpty = constraintLayoutOrdersEmpty;
    this.progressBarViewOrder = progressBarViewOrder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static SalsaFragmentOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaFragmentOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params suited to it, but attaching is
    // left to the next step so that root stays the layout's own root; a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentOrdersBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when a lookup fails the code after the labeled
    // block can report which view was missing.
    int id;
    missingId: {
      id = at.upstream.salsa.R.id.linearLayoutOrders;
      LinearLayout linearLayoutOrders = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutOrders == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.roleInput;
      RoleInputEditText roleInput = ViewBindings.findChildViewById(rootView, id);
      if (roleInput == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.rolesList;
      RecyclerView rolesList = ViewBindings.findChildViewById(rootView, id);
      if (rolesList == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.constraintLayoutOrdersEmpty;
      ConstraintLayout constraintLayoutOrdersEmpty = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutOrdersEmpty == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.progressBarViewOrder;
      ProgressBar progressBarViewOrder = ViewBindings.findChildViewById(rootView, id);
      if (progressBarViewOrder == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view, so every field of the new holder is
      // non-null.
      return new SalsaFragmentOrdersBinding((FrameLayout) rootView, linearLayoutOrders, roleInput, rolesList,
          constraintLayoutOrdersEmpty, progressBarViewOrder);
    }
    // For example, if roleInput is absent, id still holds R.id.roleInput and the message carries
    // its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
