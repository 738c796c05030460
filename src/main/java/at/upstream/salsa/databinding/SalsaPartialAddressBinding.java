/*
 * Binds the address layout: five TextViews and an edit Button under a LinearLayout root. The
 * inflate overloads produce the tree and give its root to bind. bind looks the six views up in a
 * fixed order and stops at the first one absent, throwing a NullPointerException that names it.
 * Each field is final and non-null once an instance exists, because the private constructor is
 * called only after every lookup succeeds.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_partial_address.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaPartialAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAddressTitle;

  @NonNull
  public final TextView tvTenantName;

  @NonNull
  public final TextView tvTenantCareOf;

  @NonNull
  public final TextView tvTenantStreet;

  @NonNull
  public final TextView tvTenantCity;

  @NonNull
  public final Button editButton;

  private SalsaPartialAddressBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAddressTitle, @NonNull TextView tvTenantName, @NonNull TextView tvTenantCareOf, @NonNull TextView tvTenantStreet, @NonNull TextView tvTenantCity, @NonNull Button editButton) {
    this.rootView = rootView;
    this.tvAddressTitle = tvAddressTitle;
    this.tvTenantName = tvTenantName;
    this.tvTenantCareOf = tvTenantCareOf;
    this.tvTenantStreet = tvTenantStreet;
    this.tvTenantCity = tvTenantCity;
    this.editButton = editButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaPartialAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent lets the inflater build layout params for it, while attaching separately keeps
   * the value returned by inflate equal to the layout root.
   */
  @NonNull
  public static SalsaPartialAddressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_partial_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaPartialAddressBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order from tvAddressTitle to editButton, which decides which id is reported
    // when several are missing.
    missingId: {
      id = at.upstream.salsa.R.id.tvAddressTitle;
      TextView tvAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressTitle == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.tvTenantName;
      TextView tvTenantName = ViewBindings.findChildViewById(rootView, id);
      if (tvTenantName == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.tvTenantCareOf;
      TextView tvTenantCareOf = ViewBindings.findChildViewById(rootView, id);
      if (tvTenantCareOf == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.tvTenantStreet;
      TextView tvTenantStreet = ViewBindings.findChildViewById(rootView, id);
      if (tvTenantStreet == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.tvTenantCity;
      TextView tvTenantCity = ViewBindings.findChildViewById(rootView, id);
      if (tvTenantCity == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.editButton;
      Button editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if bind is handed a view of another
      // type.
      return new SalsaPartialAddressBinding((LinearLayout) rootView, tvAddressTitle, tvTenantName, tvTenantCareOf, tvTenantStreet, tvTenantCity, editButton);
    }
    // For instance, a layout lacking tvTenantCareOf fails here with that id's resource name, even
    // if later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
