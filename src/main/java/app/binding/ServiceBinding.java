/*
 * Inflates the activity_service layout and binds its RecyclerView rv_service under a LinearLayout
 * root. Both inflate overloads end in bind, which searches for the one child by id and throws a
 * NullPointerException naming it if absent. llService is not a separate child. bind fills it with
 * the root view itself, so when built through bind, rootView and llService refer to the same
 * LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class ServiceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvService;

  @NonNull
  public final LinearLayout llService;

  public ServiceBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvService,
      @NonNull LinearLayout llService) {
    this.rootView = rootView;
    this.rvService = rvService;
    this.llService = llService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so bind gets the inflated root, not the parent. A true
    // attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.rv_service;
      RecyclerView rvService = ViewBindings.findChildViewById(rootView, id);
      if (rvService == null) {
        break missingId;
      }

      // llService needs no lookup or null check because it is the root. The root is cast twice,
      // and the first cast already throws ClassCastException for a root that is not a
      // LinearLayout.
      LinearLayout llService = (LinearLayout) rootView;

      return new ServiceBinding((LinearLayout) rootView, rvService, llService);
    }
    // Only a missing rv_service can reach this line, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
