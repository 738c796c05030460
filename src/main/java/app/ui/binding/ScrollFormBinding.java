/*
 * Binds the scroll_form layout: a ScrollView root holding an included header, wrapped in its own
 * FormFieldBinding, and a progress button. inflate creates and optionally attaches the tree, then
 * calls bind. bind resolves the header, binds it, and then finds the button, throwing with the
 * failing id's resource name if either is absent.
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

public final class ScrollFormBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final FormFieldBinding header;

  @NonNull
  public final ProgressButton progressButton;

  public ScrollFormBinding(@NonNull ScrollView rootView, @NonNull FormFieldBinding header,
      @NonNull ProgressButton progressButton) {
    this.rootView = rootView;
    this.header = header;
    this.progressButton = progressButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.scroll_form, parent, false);
    // Attaching happens before bind, so a failed bind leaves the root inside the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollFormBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.O2;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header's binding is built before the button lookup, so anything FormFieldBinding.bind
      // throws propagates first, even when the button is also missing.
      FormFieldBinding binding_header = FormFieldBinding.bind(header);

      id = R.id.l4;
      ProgressButton progressButton = ViewBindings.findChildViewById(rootView, id);
      if (progressButton == null) {
        break missingId;
      }

      return new ScrollFormBinding((ScrollView) rootView, binding_header, progressButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
