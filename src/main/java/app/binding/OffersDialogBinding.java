/*
 * Binds a dialog layout made of a floating close button and an Epoxy list inside a RelativeLayout
 * root. inflate builds the view tree from R.layout.dialog_offers and passes the new root to bind.
 * bind resolves both children or throws a NullPointerException naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class OffersDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton closeButton;

  @NonNull
  public final EpoxyRecyclerView itemList;

  public OffersDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton closeButton, @NonNull EpoxyRecyclerView itemList) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OffersDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false and added afterwards, so parent still
    // supplies layout params while bind gets the inflated root itself. When attachToParent is
    // true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.dialog_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OffersDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The close button is checked first, so if both children are missing the error names it.
      id = R.id.ivCloseSmall;
      FloatingActionButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.rvItems;
      EpoxyRecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      return new OffersDialogBinding((RelativeLayout) rootView, closeButton, itemList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
