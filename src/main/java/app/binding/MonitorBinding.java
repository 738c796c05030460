/*
 * Binds the fragment_monitor layout, a CoordinatorLayout root, and exposes its viewBottomSheet
 * child as a nested BottomSheetBinding rather than as a raw view. inflate creates and optionally
 * attaches the tree. bind then finds that single child and hands it to BottomSheetBinding.bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class MonitorBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Callers reach the bottom sheet's views through this nested binding.
   */
  @NonNull
  public final BottomSheetBinding viewBottomSheet;

  public MonitorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BottomSheetBinding viewBottomSheet) {
    this.rootView = rootView;
    this.viewBottomSheet = viewBottomSheet;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MonitorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_monitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MonitorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the view that is missing.
    int id;
    missingId: {
      id = R.id.viewBottomSheet;
      View viewBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomSheet == null) {
        break missingId;
      }
      // The child is located first, so a missing id is reported by name here. Any failure inside
      // BottomSheetBinding.bind surfaces from that call instead.
      BottomSheetBinding binding_viewBottomSheet = BottomSheetBinding.bind(viewBottomSheet);

      // A root that is not a CoordinatorLayout throws ClassCastException here, only after the
      // nested binding was built.
      return new MonitorBinding((CoordinatorLayout) rootView, binding_viewBottomSheet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
