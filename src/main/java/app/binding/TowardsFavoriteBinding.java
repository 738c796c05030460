/*
 * Binds an item with a RelativeLayout root that holds two check boxes, a LineView, a LinearLayout
 * and a nested divider binding. bind looks up each child by id in order and, on the first one
 * missing, breaks out to a single error path. The divider is handled differently from the other
 * fields: its view is found like the rest, then passed to RootViewBinding.bind, and the
 * favoriteDivider field holds that nested binding object.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.LineView;
import at.wienerlinien.wienmobillab.R;

public final class TowardsFavoriteBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbTowards1;

  @NonNull
  public final CheckBox cbTowards2;

  /**
   * Holds a binding object, not a View; bind builds it from the favorite_divider view.
   */
  @NonNull
  public final RootViewBinding favoriteDivider;

  @NonNull
  public final LineView lineView;

  @NonNull
  public final LinearLayout llFavoriteDirection1;

  public TowardsFavoriteBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbTowards1,
      @NonNull CheckBox cbTowards2, @NonNull RootViewBinding favoriteDivider,
      @NonNull LineView lineView, @NonNull LinearLayout llFavoriteDirection1) {
    this.rootView = rootView;
    this.cbTowards1 = cbTowards1;
    this.cbTowards2 = cbTowards2;
    this.favoriteDivider = favoriteDivider;
    this.lineView = lineView;
    this.llFavoriteDirection1 = llFavoriteDirection1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TowardsFavoriteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cbTowards1;
      CheckBox cbTowards1 = ViewBindings.findChildViewById(rootView, id);
      if (cbTowards1 == null) {
        break missingId;
      }

      id = R.id.cbTowards2;
      CheckBox cbTowards2 = ViewBindings.findChildViewById(rootView, id);
      if (cbTowards2 == null) {
        break missingId;
      }

      id = R.id.favorite_divider;
      View favoriteDivider = ViewBindings.findChildViewById(rootView, id);
      if (favoriteDivider == null) {
        break missingId;
      }
      // The nested bind runs only after the presence check above, so it never receives null. Any
      // exception it throws propagates directly instead of producing the missing-id message.
      RootViewBinding binding_favoriteDivider = RootViewBinding.bind(favoriteDivider);

      id = R.id.lineView;
      LineView lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      // The last lookup. If this id is missing, the error names ll_favorite_direction_1 even
      // though every earlier child, including the nested divider, has already been resolved.
      id = R.id.ll_favorite_direction_1;
      LinearLayout llFavoriteDirection1 = ViewBindings.findChildViewById(rootView, id);
      if (llFavoriteDirection1 == null) {
        break missingId;
      }

      return new TowardsFavoriteBinding((RelativeLayout) rootView, cbTowards1, cbTowards2,
          binding_favoriteDivider, lineView, llFavoriteDirection1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
