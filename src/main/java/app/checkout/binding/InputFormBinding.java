/*
 * Binds a three-input form with a ConstraintLayout root. inflate builds the view tree and passes
 * it to bind, which finds the three InputLayout fields plus the included button bar, header and
 * footer, wrapping the last three in their own bindings. Any missing required view aborts binding
 * with a NullPointerException that names its id.
 */
package app.checkout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zentero.mobile.connect.R;
import com.zentero.mobile.connect.checkout.dialog.InputLayout;

public final class InputFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final InputLayout firstInput;

  @NonNull
  public final InputLayout secondInput;

  @NonNull
  public final ButtonBarBinding buttonBar;

  @NonNull
  public final PayButtonBinding header;

  @NonNull
  public final ProgressLayoutBinding footer;

  @NonNull
  public final InputLayout thirdInput;

  public InputFormBinding(@NonNull ConstraintLayout rootView, @NonNull InputLayout firstInput,
      @NonNull InputLayout secondInput, @NonNull ButtonBarBinding buttonBar,
      @NonNull PayButtonBinding header, @NonNull ProgressLayoutBinding footer,
      @NonNull InputLayout thirdInput) {
    this.rootView = rootView;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.buttonBar = buttonBar;
    this.header = header;
    this.footer = footer;
    this.thirdInput = thirdInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand with addView rather than by the inflater, so with a null
    // parent it must be false.
    View root = inflater.inflate(R.layout.d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so it always equals the id that triggered the break
    // when the message is built.
    int id;
    missingId: {
      id = R.id.b;
      InputLayout firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.d;
      InputLayout secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      // The button bar, header and footer use the same ids in each form here that has them, so the
      // same nested binding classes apply to each.
      id = R.id.l0;
      View buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }
      ButtonBarBinding buttonBarBinding = ButtonBarBinding.bind(buttonBar);

      id = R.id.W0;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      PayButtonBinding headerBinding = PayButtonBinding.bind(header);

      id = R.id.a1;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      ProgressLayoutBinding footerBinding = ProgressLayoutBinding.bind(footer);

      // thirdInput is looked up last, after the nested bindings have already been built, so a
      // failure here discards them.
      id = R.id.y1;
      InputLayout thirdInput = ViewBindings.findChildViewById(rootView, id);
      if (thirdInput == null) {
        break missingId;
      }

      // Returns only when all six children were found, and the cast needs the root to be a
      // ConstraintLayout.
      return new InputFormBinding((ConstraintLayout) rootView, firstInput, secondInput,
          buttonBarBinding, headerBinding, footerBinding, thirdInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
