/*
 * Binds a route detail screen whose CoordinatorLayout root holds a Compose host, a floating action
 * button with its progress bar and container, and an included bottom sheet. bind casts the root
 * and resolves the five children by id in order. It wraps the bottom sheet view in its own
 * BottomSheetBinding, so the sheet's inner views are reached through viewBottomSheet. inflate
 * creates the layout detached, attaches it on request, and returns bind's result. A missing child
 * ends with a NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Class to access all UI-components from fragment_route_detail_list.xml using ViewBinding.
 */
public final class RouteDetailListBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Same CoordinatorLayout instance as rootView.
   */
  @NonNull
  public final CoordinatorLayout container;

  @NonNull
  public final ComposeView composeFabAndFlyout;

  @NonNull
  public final FloatingActionButton fabDetail;

  @NonNull
  public final ProgressBar pbFabDetail;

  @NonNull
  public final RelativeLayout rlFabDetailContainer;

  /**
   * A nested binding for the included bottom sheet layout, not a plain View.
   */
  @NonNull
  public final BottomSheetBinding viewBottomSheet;

  public RouteDetailListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout container, @NonNull ComposeView composeFabAndFlyout,
      @NonNull FloatingActionButton fabDetail, @NonNull ProgressBar pbFabDetail,
      @NonNull RelativeLayout rlFabDetailContainer, @NonNull BottomSheetBinding viewBottomSheet) {
    this.rootView = rootView;
    this.container = container;
    this.composeFabAndFlyout = composeFabAndFlyout;
    this.fabDetail = fabDetail;
    this.pbFabDetail = pbFabDetail;
    this.rlFabDetailContainer = rlFabDetailContainer;
    this.viewBottomSheet = viewBottomSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteDetailListBinding bind(@NonNull View rootView) {
    // Casting first means a root of the wrong type fails with ClassCastException before any child
    // lookup.
    CoordinatorLayout casted = (CoordinatorLayout)rootView;

    int id;
    missingId: {
      id = R.id.composeFabAndFlyout;
      ComposeView composeFabAndFlyout = ViewBindings.findChildViewById(rootView, id);
      if (composeFabAndFlyout == null) {
        break missingId;
      }

      id = R.id.fabDetail;
      FloatingActionButton fabDetail = ViewBindings.findChildViewById(rootView, id);
      if (fabDetail == null) {
        break missingId;
      }

      id = R.id.pbFabDetail;
      ProgressBar pbFabDetail = ViewBindings.findChildViewById(rootView, id);
      if (pbFabDetail == null) {
        break missingId;
      }

      id = R.id.rlFabDetailContainer;
      RelativeLayout rlFabDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlFabDetailContainer == null) {
        break missingId;
      }

      id = R.id.viewBottomSheet;
      // Found here only as a plain View; typed access to its contents comes from the nested
      // binding below.
      View viewBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomSheet == null) {
        break missingId;
      }
      // Runs only after the view is confirmed non-null. Anything BottomSheetBinding.bind throws
      // propagates out of this bind instead of reaching the missing-view message below.
      BottomSheetBinding binding_viewBottomSheet = BottomSheetBinding.bind(viewBottomSheet);

      return new RouteDetailListBinding(casted, casted, composeFabAndFlyout, fabDetail, pbFabDetail,
          rlFabDetailContainer, binding_viewBottomSheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RouteDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned View as the layout root; attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_route_detail_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
