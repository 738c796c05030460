/*
 * Holds typed references to the button_panel layout, a ScrollView root with one ProgressButton.
 * inflate builds the layout and ends by calling bind, or a caller passes an existing root to bind
 * directly.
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

public final class ButtonPanelBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ProgressButton progressButton;

  public ButtonPanelBinding(@NonNull ScrollView rootView, @NonNull ProgressButton progressButton) {
    this.rootView = rootView;
    this.progressButton = progressButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    // Only one child is required, so bind throws at once without a labeled block; the message
    // carries the ID's resource name, ending in id/button_panel_progress_button.
    int id = R.id.button_panel_progress_button;
    ProgressButton progressButton = ViewBindings.findChildViewById(rootView, id);
    if (progressButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a ScrollView, or this cast throws ClassCastException.
    return new ButtonPanelBinding((ScrollView) rootView, progressButton);
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout parameters, and bind always gets
    // the layout's own root; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.button_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
