/*
 * Binds a layout with a ConstraintLayout root to five typed child views: an ImageView, a
 * TextInputEditText, a TextInputLayout and two TextViews. bind checks the children in a fixed
 * order and returns a new instance only when all five are present. Otherwise it throws a
 * NullPointerException naming the first missing id. ScreenBinding also calls bind to fill its
 * nested headerSection.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class HeaderBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final TextInputLayout layout;

  @NonNull
  public final TextView label1;

  @NonNull
  public final TextView label2;

  /**
   * Assigns the references as given, with no checks. Argument order must match the call in bind.
   */
  public HeaderBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextInputEditText input, @NonNull TextInputLayout layout, @NonNull TextView label1,
      @NonNull TextView label2) {
    this.rootView = rootView;
    this.icon = icon;
    this.input = input;
    this.layout = layout;
    this.label1 = label1;
    this.label2 = label2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding2 bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below.
    int id;
    // id tracks the lookup in progress. For example, if icon and input are found but R.id.J5 is
    // not, the break leaves id at R.id.J5 and the error names it.
    missingId: {
      id = R.id.U1;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.I5;
      TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.J5;
      TextInputLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.K5;
      TextView label1 = ViewBindings.findChildViewById(rootView, id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.N5;
      TextView label2 = ViewBindings.findChildViewById(rootView, id);
      if (label2 == null) {
        break missingId;
      }

      // The root cast happens last. When reached from ScreenBinding, a header section that is not
      // a ConstraintLayout fails here with ClassCastException.
      return new HeaderBinding2((ConstraintLayout) rootView, icon, input, layout, label1, label2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
