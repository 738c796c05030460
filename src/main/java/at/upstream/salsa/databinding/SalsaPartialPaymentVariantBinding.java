/*
 * Binds a three-choice payment selector: three radio buttons and an error text inside a
 * LinearLayout root, each found by id. The only inflate entry takes a parent and an attach flag,
 * inflates the tree and passes it to bind, which returns the holder or throws naming the first
 * view it could not find.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_partial_payment_variant.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaPartialPaymentVariantBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The three radio buttons are separate fields; nothing in the binding groups them or keeps only
   * one checked.
   */
  @NonNull
  public final RadioButton radioFirst;

  @NonNull
  public final RadioButton radioSecond;

  @NonNull
  public final RadioButton radioThird;

  /**
   * Error text found alongside the buttons; the binding does not set its text or visibility.
   */
  @NonNull
  public final TextView tvPaymentVariantError;

  private SalsaPartialPaymentVariantBinding(@NonNull LinearLayout rootView, @NonNull RadioButton radioFirst,
      @NonNull RadioButton radioSecond, @NonNull RadioButton radioThird, @NonNull TextView tvPaymentVariantError) {
    this.rootView = rootView;
    this.radioFirst = radioFirst;
    this.radioSecond = radioSecond;
    this.radioThird = radioThird;
    this.tvPaymentVariantError = tvPaymentVariantError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaPartialPaymentVariantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is not handed to the inflater; the root is added with addView afterwards, so
    // passing true with a null parent fails there.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_partial_payment_variant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaPartialPaymentVariantBinding bind(@NonNull View rootView) {
    int id;
    // Checks run first, second, third, then the error text; id is rewritten before every lookup,
    // so the message names the view whose lookup returned null.
    missingId: {
      id = at.upstream.salsa.R.id.radioFirst;
      RadioButton radioFirst = ViewBindings.findChildViewById(rootView, id);
      if (radioFirst == null) break missingId;
      id = at.upstream.salsa.R.id.radioSecond;
      RadioButton radioSecond = ViewBindings.findChildViewById(rootView, id);
      if (radioSecond == null) break missingId;
      id = at.upstream.salsa.R.id.radioThird;
      RadioButton radioThird = ViewBindings.findChildViewById(rootView, id);
      if (radioThird == null) break missingId;
      id = at.upstream.salsa.R.id.tvPaymentVariantError;
      TextView tvPaymentVariantError = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentVariantError == null) break missingId;
      return new SalsaPartialPaymentVariantBinding((LinearLayout) rootView, radioFirst, radioSecond, radioThird,
          tvPaymentVariantError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
