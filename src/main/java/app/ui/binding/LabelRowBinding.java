/*
 * Binds a LinearLayout row made of a TextView label and a divider view. bind looks up the label,
 * then the divider, and throws a NullPointerException naming whichever is missing first. Only when
 * both exist does it wrap the root and the two views in a new binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class LabelRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView labelText;

  /**
   * Declared as View, so any widget with the divider id passes the lookup.
   */
  @NonNull
  public final View labelDivider;

  public LabelRowBinding(@NonNull LinearLayout rootView, @NonNull TextView labelText,
      @NonNull View labelDivider) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.labelDivider = labelDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.labelDivider;
      View labelDivider = ViewBindings.findChildViewById(rootView, id);
      if (labelDivider == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or the cast throws a ClassCastException.
      return new LabelRowBinding((LinearLayout) rootView, labelText, labelDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
