/*
 * Binds the views of an info-point service row whose root is a ConstraintLayout, including a
 * FlexboxLayout, two image views, two text views and a vertical divider. bind finds seven children
 * by ID in order. It either builds the binding or throws a NullPointerException with the resource
 * name of the first ID it could not find. The layout is inflated by the caller; this class only
 * resolves and holds views, and getRoot returns the root it was bound from.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

import com.google.android.flexbox.FlexboxLayout;

public final class InfoPointServiceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FlexboxLayout flLines;

  @NonNull
  public final ImageView ivInfoPointIcon;

  @NonNull
  public final ImageView ivServiceInfopointRoute;

  /**
   * Filled from the generic R.id.linearLayout; because the field name is not the ID, search bind
   * for that ID when editing the layout.
   */
  @NonNull
  public final LinearLayout infoPointLayout;

  @NonNull
  public final TextView tvServiceInfopointLocation;

  @NonNull
  public final TextView tvServiceInfopointOpeningHours;

  /**
   * Comes from R.id.vw_service_infopoint_vertical_divider; like the other snake_case IDs here,
   * bind maps it to a camelCase field.
   */
  @NonNull
  public final View verticalDivider;

  public InfoPointServiceBinding(@NonNull ConstraintLayout rootView, @NonNull FlexboxLayout flLines,
      @NonNull ImageView ivInfoPointIcon, @NonNull ImageView ivServiceInfopointRoute,
      @NonNull LinearLayout infoPointLayout, @NonNull TextView tvServiceInfopointLocation,
      @NonNull TextView tvServiceInfopointOpeningHours, @NonNull View verticalDivider) {
    this.rootView = rootView;
    this.flLines = flLines;
    this.ivInfoPointIcon = ivInfoPointIcon;
    this.ivServiceInfopointRoute = ivServiceInfopointRoute;
    this.infoPointLayout = infoPointLayout;
    this.tvServiceInfopointLocation = tvServiceInfopointLocation;
    this.tvServiceInfopointOpeningHours = tvServiceInfopointOpeningHours;
    this.verticalDivider = verticalDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoPointServiceBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes id first, so a break carries the failing ID out of the block. For
    // example, if R.id.linearLayout and the divider are both absent, the message names
    // linearLayout only.
    missingId: {
      id = R.id.flLines;
      FlexboxLayout flLines = ViewBindings.findChildViewById(rootView, id);
      if (flLines == null) {
        break missingId;
      }

      id = R.id.ivInfoPointIcon;
      ImageView ivInfoPointIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoPointIcon == null) {
        break missingId;
      }

      id = R.id.iv_service_infopoint_route;
      ImageView ivServiceInfopointRoute = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceInfopointRoute == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout infoPointLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoPointLayout == null) {
        break missingId;
      }

      id = R.id.tv_service_infopoint_location;
      TextView tvServiceInfopointLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceInfopointLocation == null) {
        break missingId;
      }

      id = R.id.tv_service_infopoint_opening_hours;
      TextView tvServiceInfopointOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceInfopointOpeningHours == null) {
        break missingId;
      }

      id = R.id.vw_service_infopoint_vertical_divider;
      View verticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the cast throws ClassCastException
      // for a root of another type.
      return new InfoPointServiceBinding((ConstraintLayout) rootView, flLines, ivInfoPointIcon,
          ivServiceInfopointRoute, infoPointLayout, tvServiceInfopointLocation,
          tvServiceInfopointOpeningHours, verticalDivider);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
