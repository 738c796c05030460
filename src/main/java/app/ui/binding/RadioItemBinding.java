/*
 * Holds a radio list row's views in a ConstraintLayout root: a radio button, its text, and
 * dividers above and below. bind resolves each view by id, the top divider before the text, and
 * throws naming the first absent id. Otherwise it builds the holder, whose getRoot returns that
 * root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class RadioItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RadioButton radioItemButton;

  @NonNull
  public final View radioItemTopDivider;

  @NonNull
  public final TextView radioItemText;

  @NonNull
  public final View radioItemBottomDivider;

  /**
   * Parameter order is button, top divider, text, bottom divider, which matches both the field
   * declarations and bind's lookup order.
   */
  public RadioItemBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton radioItemButton,
      @NonNull View radioItemTopDivider, @NonNull TextView radioItemText,
      @NonNull View radioItemBottomDivider) {
    this.rootView = rootView;
    this.radioItemButton = radioItemButton;
    this.radioItemTopDivider = radioItemTopDivider;
    this.radioItemText = radioItemText;
    this.radioItemBottomDivider = radioItemBottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before looking it up, so a break leaves id naming the first child that was
    // not found.
    missingId: {
      id = R.id.radio_item_button;
      RadioButton radioItemButton = ViewBindings.findChildViewById(rootView, id);
      if (radioItemButton == null) {
        break missingId;
      }

      id = R.id.radio_item_top_divider;
      View radioItemTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (radioItemTopDivider == null) {
        break missingId;
      }

      id = R.id.radio_item_text;
      TextView radioItemText = ViewBindings.findChildViewById(rootView, id);
      if (radioItemText == null) {
        break missingId;
      }

      id = R.id.radio_item_bottom_divider;
      View radioItemBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (radioItemBottomDivider == null) {
        break missingId;
      }

      // Cast to ConstraintLayout after all four lookups succeed; any other root type throws
      // ClassCastException here.
      return new RadioItemBinding((ConstraintLayout) rootView, radioItemButton,
          radioItemTopDivider, radioItemText, radioItemBottomDivider);
    }
    // The failing id becomes a readable resource name in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
