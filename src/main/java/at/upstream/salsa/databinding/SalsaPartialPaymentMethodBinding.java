/*
 * Binds the payment method panel: a LinearLayout root with a title, a brand icon and label, a
 * number text, an expiry text and a change button. bind resolves all six children by id in field
 * order and builds the holder only after the last one is found, so a caller never gets a partly
 * filled binding. Both inflate overloads feed a freshly inflated tree into bind; the one-argument
 * form leaves it without a parent.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_partial_payment_method.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaPartialPaymentMethodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView brandIcon;

  @NonNull
  public final TextView brandText;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final TextView expiryText;

  /**
   * Held as a plain reference; the binding sets no click listener, so any click handling is added
   * by the caller after bind returns.
   */
  @NonNull
  public final Button changeButton;

  private SalsaPartialPaymentMethodBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull ImageView brandIcon, @NonNull TextView brandText, @NonNull TextView numberText, @NonNull TextView expiryText, @NonNull Button changeButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.brandIcon = brandIcon;
    this.brandText = brandText;
    this.numberText = numberText;
    this.expiryText = expiryText;
    this.changeButton = changeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaPartialPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaPartialPaymentMethodBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, then added through addView when attachToParent is true,
    // which requires parent to be non-null.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_partial_payment_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaPartialPaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups in sequence share id. With numberText absent, for example, titleText, brandIcon
    // and brandText are found, the fourth lookup returns null, the exception names numberText, and
    // expiryText and changeButton are never searched.
    missingId: {
      id = at.upstream.salsa.R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.brandIcon;
      ImageView brandIcon = ViewBindings.findChildViewById(rootView, id);
      if (brandIcon == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.brandText;
      TextView brandText = ViewBindings.findChildViewById(rootView, id);
      if (brandText == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.numberText;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.expiryText;
      TextView expiryText = ViewBindings.findChildViewById(rootView, id);
      if (expiryText == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.changeButton;
      Button changeButton = ViewBindings.findChildViewById(rootView, id);
      if (changeButton == null) {
        break missingId;
      }

      // Arguments follow the constructor order exactly; the root is cast, so a root that is not a
      // LinearLayout throws ClassCastException here.
      return new SalsaPartialPaymentMethodBinding((LinearLayout) rootView, titleText, brandIcon, brandText, numberText, expiryText, changeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
