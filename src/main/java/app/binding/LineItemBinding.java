/*
 * Binds a ConstraintLayout list row holding a Barrier, a FlexboxLayout, an info ImageView, four
 * TextViews and a plain divider View. bind takes an existing root, resolves the eight children in
 * field order and passes them, with the cast root, to the constructor. No layout is inflated here.
 * A missing child stops the lookups and produces a NullPointerException naming its resource.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.R;

public final class LineItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final FlexboxLayout flLines;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvEndDate;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as a plain View, so a view of any class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View vItemDivider;

  /**
   * Takes the root and the children in the same order as the fields and stores them as given.
   */
  public LineItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull FlexboxLayout flLines, @NonNull ImageView ivInfo, @NonNull TextView tvDescription,
      @NonNull TextView tvEndDate, @NonNull TextView tvReason, @NonNull TextView tvTitle,
      @NonNull View vItemDivider) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.flLines = flLines;
    this.ivInfo = ivInfo;
    this.tvDescription = tvDescription;
    this.tvEndDate = tvEndDate;
    this.tvReason = tvReason;
    this.tvTitle = tvTitle;
    this.vItemDivider = vItemDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      // In this file the simple name R refers to the Material library's resource class through the
      // import. Every id is therefore written with the app's fully qualified R; a bare R.id here
      // would resolve against Material's ids instead.
      id = at.wienerlinien.wienmobillab.R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = at.wienerlinien.wienmobillab.R.id.flLines;
      FlexboxLayout flLines = ViewBindings.findChildViewById(rootView, id);
      if (flLines == null) {
        break missingId;
      }

      id = at.wienerlinien.wienmobillab.R.id.ivInfo;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = at.wienerlinien.wienmobillab.R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = at.wienerlinien.wienmobillab.R.id.tvEndDate;
      TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvEndDate == null) {
        break missingId;
      }

      id = at.wienerlinien.wienmobillab.R.id.tvReason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      id = at.wienerlinien.wienmobillab.R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = at.wienerlinien.wienmobillab.R.id.vItemDivider;
      View vItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (vItemDivider == null) {
        break missingId;
      }

      // With eight lookups before this point, a layout missing several ids reports only the
      // earliest one in this order. For example, missing both tvReason and vItemDivider yields a
      // message for tvReason.
      return new LineItemBinding((ConstraintLayout) rootView, barrier, flLines, ivInfo,
          tvDescription, tvEndDate, tvReason, tvTitle, vItemDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
