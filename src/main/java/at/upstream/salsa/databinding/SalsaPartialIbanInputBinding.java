/*
 * Binds the IBAN entry view: a LinearLayout root with a TextInputLayout and a TextInputEditText,
 * both fetched by id in bind. Callers either inflate a fresh tree, optionally adding it to a
 * parent, or pass an existing root to bind. All three view references are final and set once.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for salsa_partial_iban_input.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaPartialIbanInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Outer input container; the edit text in ibanInput is found by its own id, not taken from this
   * layout.
   */
  @NonNull
  public final TextInputLayout ibanInputLayout;

  @NonNull
  public final TextInputEditText ibanInput;

  private SalsaPartialIbanInputBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout ibanInputLayout, @NonNull TextInputEditText ibanInput) {
    this.rootView = rootView;
    this.ibanInputLayout = ibanInputLayout;
    this.ibanInput = ibanInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaPartialIbanInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaPartialIbanInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it receives the root through addView below, and
    // only when attachToParent is true.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_partial_iban_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaPartialIbanInputBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups must succeed; the first null result ends the block with id still set to that
    // view's resource id, which feeds the error message.
    missingId: {
      id = at.upstream.salsa.R.id.ibanInputLayout;
      TextInputLayout ibanInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (ibanInputLayout == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.ibanInput;
      TextInputEditText ibanInput = ViewBindings.findChildViewById(rootView, id);
      if (ibanInput == null) {
        break missingId;
      }

      return new SalsaPartialIbanInputBinding((LinearLayout) rootView, ibanInputLayout, ibanInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
