/*
 * Wraps the LinearLayout root of the SEPA payment layout, which exposes no child views, so binding
 * needs no id lookups. inflate creates the tree, and bind only checks the root for null and casts
 * it.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for salsa_fragment_payment_sepa.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaFragmentPaymentSepaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SalsaFragmentPaymentSepaBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaFragmentPaymentSepaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaFragmentPaymentSepaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_payment_sepa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentPaymentSepaBinding bind(@NonNull View rootView) {
    // Unlike the other bindings shown here, which throw on a missing child id, this one fails only
    // on a null root, with the message rootView, or with ClassCastException on a root that is not
    // a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SalsaFragmentPaymentSepaBinding((LinearLayout) rootView);
  }
}
