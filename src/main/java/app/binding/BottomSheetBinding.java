/*
 * Binds a bottom sheet view tree whose root is a LinearLayout holding a ComposeView, a ViewStub
 * for a header, an EpoxyRecyclerView, a grapple view and its RelativeLayout bar. bind looks each
 * child up by id in declaration order and stops at the first one missing. That id becomes the text
 * of a NullPointerException. The root itself is stored twice, as rootView and as contentLayout, so
 * when built through bind both fields refer to the same LinearLayout.
 */
package app.binding;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class BottomSheetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ComposeView cvBottomSheet;

  @NonNull
  public final ViewStub headerStub;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final EpoxyRecyclerView rvBottomSheet;

  @NonNull
  public final View vBottomSheetGrapple;

  @NonNull
  public final RelativeLayout vBottomSheetGrappleBar;

  public BottomSheetBinding(@NonNull LinearLayout rootView, @NonNull ComposeView cvBottomSheet,
      @NonNull ViewStub headerStub, @NonNull LinearLayout contentLayout,
      @NonNull EpoxyRecyclerView rvBottomSheet, @NonNull View vBottomSheetGrapple,
      @NonNull RelativeLayout vBottomSheetGrappleBar) {
    this.rootView = rootView;
    this.cvBottomSheet = cvBottomSheet;
    this.headerStub = headerStub;
    this.contentLayout = contentLayout;
    this.rvBottomSheet = rvBottomSheet;
    this.vBottomSheetGrapple = vBottomSheetGrapple;
    this.vBottomSheetGrappleBar = vBottomSheetGrappleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cvBottomSheet;
      ComposeView cvBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (cvBottomSheet == null) {
        break missingId;
      }

      id = R.id.headerStub;
      ViewStub headerStub = ViewBindings.findChildViewById(rootView, id);
      if (headerStub == null) {
        break missingId;
      }

      // contentLayout is not looked up by id: it is the root view cast to LinearLayout. That is
      // why it has no id assignment or null check and can never be the reported missing view. A
      // root that is not a LinearLayout but has both the ComposeView and the stub fails here,
      // before any later lookup runs.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.rvBottomSheet;
      EpoxyRecyclerView rvBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (rvBottomSheet == null) {
        break missingId;
      }

      id = R.id.vBottomSheetGrapple;
      View vBottomSheetGrapple = ViewBindings.findChildViewById(rootView, id);
      if (vBottomSheetGrapple == null) {
        break missingId;
      }

      id = R.id.vBottomSheetGrappleBar;
      RelativeLayout vBottomSheetGrappleBar = ViewBindings.findChildViewById(rootView, id);
      if (vBottomSheetGrappleBar == null) {
        break missingId;
      }

      // This line runs only after all five looked-up children were non-null. The same root object
      // is passed again as contentLayout.
      return new BottomSheetBinding((LinearLayout) rootView, cvBottomSheet, headerStub,
          contentLayout, rvBottomSheet, vBottomSheetGrapple, vBottomSheetGrappleBar);
    }
    // For example, with the EpoxyRecyclerView absent, id still holds R.id.rvBottomSheet. The
    // message then ends with its full resource name, of the form <package>:id/rvBottomSheet.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
