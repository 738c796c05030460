/*
 * Binds the shop layout, with a ProgressBar, an error TextView, a reload Button and a RecyclerView
 * under a LinearLayout root. Both inflate overloads give the inflated root to bind. bind finds the
 * four views in that order and either returns a holder with final fields or throws a
 * NullPointerException with the resource name of the first missing id.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_fragment_shop_shop.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaFragmentShopShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.progress, the same id the cart info layout uses; the lookup searches only
   * beneath this binding's root view.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView errorInfo;

  @NonNull
  public final Button actionErrorReload;

  @NonNull
  public final RecyclerView rvShop;

  private SalsaFragmentShopShopBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progress, @NonNull TextView errorInfo, @NonNull Button actionErrorReload, @NonNull RecyclerView rvShop) {
    this.rootView = rootView;
    this.progress = progress;
    this.errorInfo = errorInfo;
    this.actionErrorReload = actionErrorReload;
    this.rvShop = rvShop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaFragmentShopShopBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent is used and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaFragmentShopShopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout's own root; with attachToParent true the caller
    // must pass a parent, which then receives the root.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_shop_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentShopShopBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each null check jump straight to the shared error path below, with id
    // left at the failed lookup.
    missingId: {
      id = at.upstream.salsa.R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.errorInfo;
      TextView errorInfo = ViewBindings.findChildViewById(rootView, id);
      if (errorInfo == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.actionErrorReload;
      Button actionErrorReload = ViewBindings.findChildViewById(rootView, id);
      if (actionErrorReload == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.rvShop;
      RecyclerView rvShop = ViewBindings.findChildViewById(rootView, id);
      if (rvShop == null) {
        break missingId;
      }

      return new SalsaFragmentShopShopBinding((LinearLayout) rootView, progress, errorInfo, actionErrorReload, rvShop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
