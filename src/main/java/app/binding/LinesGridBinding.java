/*
 * Wraps the views of one lines-grid item: a LinearLayout root holding a type label and an
 * auto-fitting grid list. inflate creates the layout detached and passes its root to bind. bind
 * casts the root, then resolves the list and the label by id, and throws a NullPointerException
 * naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.recyclerview.AutofitRecyclerView;
import at.wienerlinien.wienmobillab.R;

/**
 * Class to access all UI-components from item_lines_grid_view.xml using ViewBinding.
 */
public final class LinesGridBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Alias of rootView; both fields refer to the same cast root.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AutofitRecyclerView rvLinesGrid;

  @NonNull
  public final TextView tvLinesType;

  public LinesGridBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull AutofitRecyclerView rvLinesGrid, @NonNull TextView tvLinesType) {
    this.rootView = rootView;
    this.container = container;
    this.rvLinesGrid = rvLinesGrid;
    this.tvLinesType = tvLinesType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinesGridBinding bind(@NonNull View rootView) {
    LinearLayout casted = (LinearLayout)rootView;

    int id;
    missingId: {
      id = R.id.rv_lines_grid;
      AutofitRecyclerView rvLinesGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvLinesGrid == null) {
        break missingId;
      }

      id = R.id.tv_lines_type;
      TextView tvLinesType = ViewBindings.findChildViewById(rootView, id);
      if (tvLinesType == null) {
        break missingId;
      }

      return new LinesGridBinding(casted, casted, rvLinesGrid, tvLinesType);
    }
    // getResourceName turns the numeric id back into its package:type/entry name, so the message
    // shows a readable view name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LinesGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root rather than parent. A non-null
    // parent only lends its layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.item_lines_grid_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
