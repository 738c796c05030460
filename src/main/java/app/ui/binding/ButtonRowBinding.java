/*
 * Holds typed references to a row layout's views: a LinearLayout root with one ProgressButton and
 * one MaterialButton below it. The static bind looks up each child by its resource id in a fixed
 * order, progress button first. It builds the object only once both are found; otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.ProgressButton;

import com.google.android.material.button.MaterialButton;

public final class ButtonRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressButton rowProgressButton;

  @NonNull
  public final MaterialButton rowButton;

  /**
   * Stores the views as given without checking them; bind is the path that ensures both were
   * found.
   */
  public ButtonRowBinding(@NonNull LinearLayout rootView, @NonNull ProgressButton rowProgressButton,
      @NonNull MaterialButton rowButton) {
    this.rootView = rootView;
    this.rowProgressButton = rowProgressButton;
    this.rowButton = rowButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rowProgressButton;
      ProgressButton rowProgressButton = ViewBindings.findChildViewById(rootView, id);
      if (rowProgressButton == null) {
        break missingId;
      }

      id = R.id.rowButton;
      MaterialButton rowButton = ViewBindings.findChildViewById(rootView, id);
      if (rowButton == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout itself; any other root type
      // fails with a ClassCastException.
      return new ButtonRowBinding((LinearLayout) rootView, rowProgressButton, rowButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
