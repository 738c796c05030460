/*
 * Binds the form3 layout, a ScrollView holding a ProgressButton, a TextInputLayout, a
 * TextInputEditText and two TextViews. bind checks the five children in a fixed order and throws
 * naming the first one absent. inflate creates the layout, adds it to parent when asked and then
 * binds it.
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

public final class FormBinding3 implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ProgressButton progressButton;

  @NonNull
  public final TextInputEditText editText;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextView secondTextView;

  public FormBinding3(@NonNull ScrollView rootView, @NonNull ProgressButton progressButton,
      @NonNull TextInputEditText editText, @NonNull TextView firstTextView,
      @NonNull TextInputLayout inputLayout, @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.progressButton = progressButton;
    this.editText = editText;
    this.firstTextView = firstTextView;
    this.inputLayout = inputLayout;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding3 bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names the missing view. For
    // example, if form3_edit_text is absent, the progress button check has already passed, id is
    // form3_edit_text and the message ends in id/form3_edit_text.
    int id;
    missingId: {
      id = R.id.form3_progress_button;
      ProgressButton progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      id = R.id.form3_edit_text;
      TextInputEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.form3_first_text_view;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.form3_input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.form3_second_text_view;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // The root must be a ScrollView, or this cast throws ClassCastException even though every
      // child was found.
      return new FormBinding3((ScrollView) rootView, progressButton, editText, firstTextView,
          inputLayout, secondTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FormBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is attached by hand after inflating, so bind always receives the layout's own root;
    // a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.form3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
