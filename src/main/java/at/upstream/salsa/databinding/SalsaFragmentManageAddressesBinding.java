/*
 * Holds typed, final references to four views of a layout whose root is a LinearLayout: a Button,
 * an EpoxyRecyclerView and two LinearLayout groups. The inflate overloads create the view tree
 * from the layout resource and pass it to bind. bind looks the children up in declaration order
 * and stops at the first one missing, so any instance it returns has every view. Callers reach the
 * views through the public fields and the root through getRoot.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.epoxy.EpoxyRecyclerView;

/**
 * View binding for salsa_fragment_manage_addresses.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaFragmentManageAddressesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final EpoxyRecyclerView list;

  @NonNull
  public final LinearLayout llAddButton;

  @NonNull
  public final LinearLayout llAddressEmpty;

  private SalsaFragmentManageAddressesBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull EpoxyRecyclerView list, @NonNull LinearLayout llAddButton, @NonNull LinearLayout llAddressEmpty) {
    this.rootView = rootView;
    this.button = button;
    this.list = list;
    this.llAddButton = llAddButton;
    this.llAddressEmpty = llAddressEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaFragmentManageAddressesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaFragmentManageAddressesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so attaching happens only when asked while the
    // parent still gives the layout params; attachToParent true with a null parent is not allowed.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_manage_addresses, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentManageAddressesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id before the lookup so that, on a break, the message below names the view
      // that stopped the bind; if two views are missing, only the first in this order is reported.
      id = at.upstream.salsa.R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.list;
      EpoxyRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.llAddButton;
      LinearLayout llAddButton = ViewBindings.findChildViewById(rootView, id);
      if (llAddButton == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.llAddressEmpty;
      LinearLayout llAddressEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llAddressEmpty == null) {
        break missingId;
      }

      return new SalsaFragmentManageAddressesBinding((LinearLayout) rootView, button, list, llAddButton, llAddressEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
