/*
 * Binds a description form whose root is a ConstraintLayout. It collects two InputLayout fields, a
 * text view, a NestedScrollView and three nested bindings built from included views. inflate
 * creates the tree and delegates to bind. bind walks the ids in a fixed order and either returns a
 * fully populated holder or throws on the first view it cannot find.
 */
package app.checkout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zentero.mobile.connect.R;
import com.zentero.mobile.connect.checkout.dialog.InputLayout;

public final class DescriptionFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final InputLayout amountInput;

  @NonNull
  public final ButtonBarBinding buttonBar;

  @NonNull
  public final InputLayout descriptionInput;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final PayButtonBinding header;

  @NonNull
  public final ProgressLayoutBinding footer;

  @NonNull
  public final NestedScrollView scrollView;

  public DescriptionFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull InputLayout amountInput, @NonNull ButtonBarBinding buttonBar,
      @NonNull InputLayout descriptionInput, @NonNull TextView descriptionText,
      @NonNull PayButtonBinding header, @NonNull ProgressLayoutBinding footer,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.amountInput = amountInput;
    this.buttonBar = buttonBar;
    this.descriptionInput = descriptionInput;
    this.descriptionText = descriptionText;
    this.header = header;
    this.footer = footer;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DescriptionFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens separately, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.q, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DescriptionFormBinding bind(@NonNull View rootView) {
    // After a failed lookup this still holds the id that was being searched, which the exception
    // message reports.
    int id;
    missingId: {
      id = R.id.U;
      // The generic lookup is cast to the declared variable type. A view of another class under
      // this id therefore fails with ClassCastException here rather than at a null check.
      InputLayout amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      id = R.id.l0;
      View buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }
      // Bound before the remaining lookups, so a missing child inside the included bar throws from
      // ButtonBarBinding.bind before descriptionInput is ever searched.
      ButtonBarBinding buttonBarBinding = ButtonBarBinding.bind(buttonBar);

      id = R.id.E0;
      InputLayout descriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (descriptionInput == null) {
        break missingId;
      }

      id = R.id.H0;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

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

      id = R.id.b1;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout root. All seven children were found non-null to
      // reach this line.
      return new DescriptionFormBinding((ConstraintLayout) rootView, amountInput, buttonBarBinding,
          descriptionInput, descriptionText, headerBinding, footerBinding, scrollView);
    }
    // getResourceName throws Resources.NotFoundException instead if the id is not a known
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
