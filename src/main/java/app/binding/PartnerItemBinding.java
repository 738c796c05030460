/*
 * Holds typed references to a partner list item: a ConstraintLayout root, an icon, a name label
 * and a divider view. bind() looks up the three children under a root view in a fixed order and
 * stops at the first absent one. It then casts the root to ConstraintLayout and uses it for both
 * rootView and rlPartnerItem.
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

public final class PartnerItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPartnerIcon;

  @NonNull
  public final ConstraintLayout rlPartnerItem;

  @NonNull
  public final TextView tvPartnerName;

  @NonNull
  public final View vItemDivider;

  /**
   * The parameter order differs from the field order: rlPartnerItem comes last. Positional
   * callers, including bind(), must follow this signature rather than the field list.
   */
  public PartnerItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPartnerIcon,
      @NonNull TextView tvPartnerName, @NonNull View vItemDivider,
      @NonNull ConstraintLayout rlPartnerItem) {
    this.rootView = rootView;
    this.ivPartnerIcon = ivPartnerIcon;
    this.rlPartnerItem = rlPartnerItem;
    this.tvPartnerName = tvPartnerName;
    this.vItemDivider = vItemDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartnerItemBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error below.
    int id;
    // Children are checked in the order icon, name, divider. If both the name and the divider are
    // missing, only the name's resource appears in the message, because the block is left at the
    // first null.
    missingId: {
      id = R.id.ivPartnerIcon;
      ImageView ivPartnerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPartnerIcon == null) {
        break missingId;
      }

      id = R.id.tvPartnerName;
      TextView tvPartnerName = ViewBindings.findChildViewById(rootView, id);
      if (tvPartnerName == null) {
        break missingId;
      }

      id = R.id.vItemDivider;
      View vItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (vItemDivider == null) {
        break missingId;
      }

      ConstraintLayout rlPartnerItem = (ConstraintLayout) rootView;

      return new PartnerItemBinding((ConstraintLayout) rootView, ivPartnerIcon, tvPartnerName,
          vItemDivider, rlPartnerItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
