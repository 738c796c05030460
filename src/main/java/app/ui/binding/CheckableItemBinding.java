/*
 * Holds typed references to the views of a checkable list row: a check box, its label text and two
 * dividers, all under a ConstraintLayout root. bind looks each child up by id in a fixed order and
 * either builds the holder or throws an exception naming the first id it could not find. getRoot
 * hands back that same root, so callers can attach or reuse the whole row.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class CheckableItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkableItemCheckbox;

  @NonNull
  public final TextView checkableItemText;

  @NonNull
  public final View checkableItemTopDivider;

  @NonNull
  public final View checkableItemBottomDivider;

  public CheckableItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkableItemCheckbox, @NonNull TextView checkableItemText,
      @NonNull View checkableItemTopDivider, @NonNull View checkableItemBottomDivider) {
    this.rootView = rootView;
    this.checkableItemCheckbox = checkableItemCheckbox;
    this.checkableItemText = checkableItemText;
    this.checkableItemTopDivider = checkableItemTopDivider;
    this.checkableItemBottomDivider = checkableItemBottomDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the failing resource; only a complete set of four views reaches the return.
    missingId: {
      id = R.id.checkable_item_checkbox;
      CheckBox checkableItemCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (checkableItemCheckbox == null) {
        break missingId;
      }

      id = R.id.checkable_item_text;
      TextView checkableItemText = ViewBindings.findChildViewById(rootView, id);
      if (checkableItemText == null) {
        break missingId;
      }

      id = R.id.checkable_item_top_divider;
      View checkableItemTopDivider = ViewBindings.findChildViewById(rootView, id);
      if (checkableItemTopDivider == null) {
        break missingId;
      }

      id = R.id.checkable_item_bottom_divider;
      View checkableItemBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (checkableItemBottomDivider == null) {
        break missingId;
      }

      // The cast assumes the passed root is a ConstraintLayout; any other type throws
      // ClassCastException here, even though every lookup succeeded.
      return new CheckableItemBinding((ConstraintLayout) rootView, checkableItemCheckbox,
          checkableItemText, checkableItemTopDivider, checkableItemBottomDivider);
    }
    // Reached only through a break. getResourceName turns the numeric id into its readable
    // package:type/name form for the message, and callers see a NullPointerException rather than a
    // dedicated exception type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
