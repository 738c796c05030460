/*
 * Binds the views of a line-towards row whose root is a LinearLayout holding a LineView, three
 * image views, a text view and a divider. bind resolves six children by ID, treats the root itself
 * as lineContainer, and throws a NullPointerException naming the first ID not found. rootView and
 * lineContainer therefore refer to the same object, and changes made through either field act on
 * the one root view.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.LineView;
import at.wienerlinien.wienmobillab.R;

public final class LineTowardsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivLineDetailAction;

  @NonNull
  public final ImageView ivLineTowards;

  @NonNull
  public final LineView lineView;

  /**
   * Setting visibility or padding through this field affects the whole row, since bind stores the
   * root here rather than a child.
   */
  @NonNull
  public final LinearLayout lineContainer;

  @NonNull
  public final TextView tvLineTowards;

  @NonNull
  public final View lineDetailDivider;

  public LineTowardsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivLineDetailAction, @NonNull ImageView ivLineTowards,
      @NonNull LineView lineView, @NonNull LinearLayout lineContainer,
      @NonNull TextView tvLineTowards, @NonNull View lineDetailDivider) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivLineDetailAction = ivLineDetailAction;
    this.ivLineTowards = ivLineTowards;
    this.lineView = lineView;
    this.lineContainer = lineContainer;
    this.tvLineTowards = tvLineTowards;
    this.lineDetailDivider = lineDetailDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineTowardsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivLineDetailAction;
      ImageView ivLineDetailAction = ViewBindings.findChildViewById(rootView, id);
      if (ivLineDetailAction == null) {
        break missingId;
      }

      id = R.id.ivLineTowards;
      ImageView ivLineTowards = ViewBindings.findChildViewById(rootView, id);
      if (ivLineTowards == null) {
        break missingId;
      }

      id = R.id.lineView;
      LineView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // The root view itself doubles as the line container.
      LinearLayout lineContainer = (LinearLayout) rootView;

      // The cast above runs before this lookup, so a root that is not a LinearLayout throws
      // ClassCastException before tvLineTowards and the divider are checked.
      id = R.id.tvLineTowards;
      TextView tvLineTowards = ViewBindings.findChildViewById(rootView, id);
      if (tvLineTowards == null) {
        break missingId;
      }

      // The divider field is named lineDetailDivider but is bound from
      // R.id.vLineDetailActionDivider.
      id = R.id.vLineDetailActionDivider;
      View lineDetailDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineDetailDivider == null) {
        break missingId;
      }

      return new LineTowardsBinding((LinearLayout) rootView, ivArrow, ivLineDetailAction,
          ivLineTowards, lineView, lineContainer, tvLineTowards, lineDetailDivider);
    }
    // id still holds the last ID tried; for example, an absent tvLineTowards yields a message with
    // that resource name. The lineContainer step never sets id, so it cannot be the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
