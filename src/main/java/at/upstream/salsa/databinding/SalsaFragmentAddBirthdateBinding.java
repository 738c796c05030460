/*
 * Binds the add-birthdate layout's error text, input field, submit ProgressButton and under-age
 * notice to typed fields. inflate inflates salsa_fragment_add_birthdate, attaches it to parent if
 * asked, and passes the root to bind. bind looks up the four views in that order and casts the
 * root to LinearLayout. It throws NullPointerException naming the first missing view.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.upstream.salsa.custom.ProgressButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * View binding for salsa_fragment_add_birthdate.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaFragmentAddBirthdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextInputEditText inputField;

  /**
   * The project's own ProgressButton; a view of another class under submitButton makes bind fail
   * with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final ProgressButton submitButton;

  @NonNull
  public final TextView tvAddBirthdateUnderAge;

  /**
   * Private, so only bind creates instances, after all four lookups have succeeded.
   */
  private SalsaFragmentAddBirthdateBinding(@NonNull LinearLayout rootView, @NonNull TextView errorText,
      @NonNull TextInputEditText inputField, @NonNull ProgressButton submitButton, @NonNull TextView tvAddBirthdateUnderAge) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.inputField = inputField;
    this.submitButton = submitButton;
    this.tvAddBirthdateUnderAge = tvAddBirthdateUnderAge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaFragmentAddBirthdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaFragmentAddBirthdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand keeps the returned root the layout's
    // own root.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_add_birthdate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentAddBirthdateBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up so the exception below can name it; for example, an
    // absent inputField stops the search before submitButton is looked up.
    missingId: {
      id = at.upstream.salsa.R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.inputField;
      TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.submitButton;
      ProgressButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.tvAddBirthdateUnderAge;
      TextView tvAddBirthdateUnderAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAddBirthdateUnderAge == null) {
        break missingId;
      }

      return new SalsaFragmentAddBirthdateBinding((LinearLayout) rootView, errorText, inputField, submitButton, tvAddBirthdateUnderAge);
    }
    // getResourceName turns the stored id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
