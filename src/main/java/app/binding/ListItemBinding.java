/*
 * Wraps an already inflated list row, exposing its logo image, name text and divider view
 * alongside the root ConstraintLayout. Only bind is offered, so the row must be inflated elsewhere
 * and passed in. bind checks each required child by ID and throws a NullPointerException naming
 * the first one missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView logo;

  /**
   * Same object as rootView, because bind fills both from the one root view.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final View itemDivider;

  public ListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
      @NonNull ConstraintLayout container, @NonNull TextView itemName, @NonNull View itemDivider) {
    this.rootView = rootView;
    this.logo = logo;
    this.container = container;
    this.itemName = itemName;
    this.itemDivider = itemDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ivLogo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // No lookup here: the root itself serves as the container. A root that is not a
      // ConstraintLayout fails with ClassCastException after the logo is found but before the name
      // and divider are searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tvItemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.vItemDivider;
      View itemDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemDivider == null) {
        break missingId;
      }

      return new ListItemBinding((ConstraintLayout) rootView, logo, container, itemName,
          itemDivider);
    }
    // Reached only through a break, when id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
