/*
 * Binds a ScrollView that holds an included form and a ProgressButton. The form's view is located
 * by id and bound with FormBinding4.bind before the button is checked. The result keeps the nested
 * form binding and the button. inflate builds R.layout.scroll_button, attaches it to parent only
 * on request, and returns the binding from bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.ProgressButton;

public final class ScrollButtonBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Nested binding for the included form, not the form's view itself.
   */
  @NonNull
  public final FormBinding4 scrollForm;

  @NonNull
  public final ProgressButton scrollProgressButton;

  public ScrollButtonBinding(@NonNull ScrollView rootView, @NonNull FormBinding4 scrollForm,
      @NonNull ProgressButton scrollProgressButton) {
    this.rootView = rootView;
    this.scrollForm = scrollForm;
    this.scrollProgressButton = scrollProgressButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.scrollForm;
      View scrollForm = ViewBindings.findChildViewById(rootView, id);
      if (scrollForm == null) {
        break missingId;
      }
      // Runs before the button lookup, so a failure inside the form binding surfaces even when the
      // button is present.
      FormBinding4 binding_scrollForm = FormBinding4.bind(scrollForm);

      id = R.id.scrollProgressButton;
      ProgressButton scrollProgressButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollProgressButton == null) {
        break missingId;
      }

      return new ScrollButtonBinding((ScrollView) rootView, binding_scrollForm,
          scrollProgressButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ScrollButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so inflate returns the ScrollView root that bind casts to, while
    // parent still supplies its layout params.
    View root = inflater.inflate(R.layout.scroll_button, parent, false);
    // Requires a non-null parent whenever attachToParent is true, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
