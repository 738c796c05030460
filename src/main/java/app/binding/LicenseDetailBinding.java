/*
 * Inflates the item_license_detail layout and binds two TextViews, tvLicense and tvLicenseUrl,
 * under a LinearLayout root. Only the three-argument inflate exists, so callers always pass a
 * parent, possibly null, and an attach flag. It inflates unattached, optionally adds the view,
 * then hands it to bind, which looks up both children in order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class LicenseDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvLicense;

  @NonNull
  public final TextView tvLicenseUrl;

  public LicenseDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView tvLicense,
      @NonNull TextView tvLicenseUrl) {
    this.rootView = rootView;
    this.tvLicense = tvLicense;
    this.tvLicenseUrl = tvLicenseUrl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicenseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflated root gets layout parameters from it. Attach stays
    // false so bind receives the layout root and not the parent.
    View root = inflater.inflate(R.layout.item_license_detail, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenseDetailBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.tvLicense;
      TextView tvLicense = ViewBindings.findChildViewById(rootView, id);
      if (tvLicense == null) {
        break missingId;
      }

      id = R.id.tvLicenseUrl;
      TextView tvLicenseUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvLicenseUrl == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new LicenseDetailBinding((LinearLayout) rootView, tvLicense, tvLicenseUrl);
    }
    // When tvLicense is missing, tvLicenseUrl is never searched, so the message names only
    // tvLicense's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
