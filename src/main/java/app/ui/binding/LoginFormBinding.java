/*
 * Binds a ScrollView-based form with a text input, its enclosing input layout, a ProgressButton
 * and two TextViews. inflate builds the view tree from R.layout.login_form and hands its root to
 * bind. bind finds the five children in order and throws a NullPointerException naming the first
 * one absent. The input is looked up before its layout, so if both are missing the error names the
 * input. Callers holding an already inflated view can call bind directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.ProgressButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginFormBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextInputEditText loginInput;

  @NonNull
  public final ProgressButton loginButton;

  @NonNull
  public final TextInputLayout loginInputLayout;

  @NonNull
  public final TextView loginFirstText;

  @NonNull
  public final TextView loginSecondText;

  /**
   * No validation happens here; a caller using the constructor directly takes on the non-null
   * contract that bind otherwise enforces.
   */
  public LoginFormBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText loginInput,
      @NonNull ProgressButton loginButton, @NonNull TextInputLayout loginInputLayout,
      @NonNull TextView loginFirstText, @NonNull TextView loginSecondText) {
    this.rootView = rootView;
    this.loginInput = loginInput;
    this.loginButton = loginButton;
    this.loginInputLayout = loginInputLayout;
    this.loginFirstText = loginFirstText;
    this.loginSecondText = loginSecondText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.loginInput;
      TextInputEditText loginInput = ViewBindings.findChildViewById(rootView, id);
      if (loginInput == null) {
        break missingId;
      }

      id = R.id.loginButton;
      ProgressButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.loginInputLayout;
      TextInputLayout loginInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginInputLayout == null) {
        break missingId;
      }

      id = R.id.loginFirstText;
      TextView loginFirstText = ViewBindings.findChildViewById(rootView, id);
      if (loginFirstText == null) {
        break missingId;
      }

      id = R.id.loginSecondText;
      TextView loginSecondText = ViewBindings.findChildViewById(rootView, id);
      if (loginSecondText == null) {
        break missingId;
      }

      return new LoginFormBinding((ScrollView) rootView, loginInput, loginButton, loginInputLayout,
          loginFirstText, loginSecondText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Passing parent lets the inflater build layout params for the root from that parent even when
   * nothing is attached.
   */
  @NonNull
  public static LoginFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the form's own root rather than parent, so bind
    // gets the ScrollView it casts to; attaching is done by hand below.
    View root = inflater.inflate(R.layout.login_form, parent, false);
    // When attachToParent is true, parent must be non-null despite @Nullable, or the addView call
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
