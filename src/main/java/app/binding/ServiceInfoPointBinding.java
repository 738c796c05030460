/*
 * Holds typed references for a service info point screen: a LinearLayout root containing a
 * progress bar, a list of info points and a FrameLayout container. Callers can inflate it on its
 * own with only a LayoutInflater, or against a parent with optional attachment. Both routes end in
 * bind, which resolves the three children by id and casts the root only after all of them are
 * found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

/**
 * Class to access all UI-components from activity_service_contact_info_point.xml using ViewBinding.
 */
public final class ServiceInfoPointBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbServiceInfopoint;

  @NonNull
  public final RecyclerView rvServiceInfopoints;

  /**
   * A FrameLayout found by id below rootView, separate from the LinearLayout root itself.
   */
  @NonNull
  public final FrameLayout vgServiceInfopointRoot;

  public ServiceInfoPointBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbServiceInfopoint, @NonNull RecyclerView rvServiceInfopoints,
      @NonNull FrameLayout vgServiceInfopointRoot) {
    this.rootView = rootView;
    this.pbServiceInfopoint = pbServiceInfopoint;
    this.rvServiceInfopoints = rvServiceInfopoints;
    this.vgServiceInfopointRoot = vgServiceInfopointRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceInfoPointBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pb_service_infopoint;
      ProgressBar pbServiceInfopoint = ViewBindings.findChildViewById(rootView, id);
      if (pbServiceInfopoint == null) {
        break missingId;
      }

      id = R.id.rv_service_infopoints;
      RecyclerView rvServiceInfopoints = ViewBindings.findChildViewById(rootView, id);
      if (rvServiceInfopoints == null) {
        break missingId;
      }

      id = R.id.vg_service_infopoint_root;
      FrameLayout vgServiceInfopointRoot = ViewBindings.findChildViewById(rootView, id);
      if (vgServiceInfopointRoot == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all three lookups
      // have passed.
      return new ServiceInfoPointBinding((LinearLayout) rootView, pbServiceInfopoint,
          rvServiceInfopoints, vgServiceInfopointRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Without a parent, the layout root gets no parent-derived layout params and is not attached.
   */
  @NonNull
  public static ServiceInfoPointBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing false skips the addView call, which would fail on the null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceInfoPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_service_contact_info_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
