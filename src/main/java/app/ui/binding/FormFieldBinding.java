/*
 * Wraps a form field row laid out in a LinearLayout: a check box, a text input inside its
 * TextInputLayout, and a label. bind finds each child by id in order and throws, naming the first
 * missing one. The root itself is exposed a second time as formFieldContainer.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FormFieldBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox formFieldCheckbox;

  @NonNull
  public final TextInputEditText formFieldInput;

  /**
   * Refers to the same object as rootView, because bind assigns the root to both; no separate
   * child with its own id backs it.
   */
  @NonNull
  public final LinearLayout formFieldContainer;

  @NonNull
  public final TextInputLayout formFieldLayout;

  @NonNull
  public final TextView formFieldLabel;

  public FormFieldBinding(@NonNull LinearLayout rootView, @NonNull CheckBox formFieldCheckbox,
      @NonNull TextInputEditText formFieldInput, @NonNull LinearLayout formFieldContainer,
      @NonNull TextInputLayout formFieldLayout, @NonNull TextView formFieldLabel) {
    this.rootView = rootView;
    this.formFieldCheckbox = formFieldCheckbox;
    this.formFieldInput = formFieldInput;
    this.formFieldContainer = formFieldContainer;
    this.formFieldLayout = formFieldLayout;
    this.formFieldLabel = formFieldLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormFieldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break carries the id of the first absent child to the throw below. The container step
    // never looks anything up, so it cannot break.
    missingId: {
      id = R.id.form_field_checkbox;
      CheckBox formFieldCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (formFieldCheckbox == null) {
        break missingId;
      }

      id = R.id.form_field_input;
      TextInputEditText formFieldInput = ViewBindings.findChildViewById(rootView, id);
      if (formFieldInput == null) {
        break missingId;
      }

      // No lookup happens here: the container is the root cast to LinearLayout. A different root
      // type throws ClassCastException at this point, before the layout and label lookups run.
      LinearLayout formFieldContainer = (LinearLayout) rootView;

      id = R.id.form_field_layout;
      TextInputLayout formFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (formFieldLayout == null) {
        break missingId;
      }

      id = R.id.form_field_label;
      TextView formFieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (formFieldLabel == null) {
        break missingId;
      }

      return new FormFieldBinding((LinearLayout) rootView, formFieldCheckbox, formFieldInput,
          formFieldContainer, formFieldLayout, formFieldLabel);
    }
    // The message names the id left by the last assignment before the break, for example
    // form_field_layout if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
