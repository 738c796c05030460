/*
 * Binds a screen layout made of a ConstraintLayout root and one RecyclerView for mobility
 * services. inflate creates the layout detached, attaches it on request, and calls bind. bind
 * looks up the list by id and throws if it is absent, before it casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

/**
 * Class to access all UI-components from fragment_partner_list.xml using ViewBinding.
 */
public final class PartnerListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvMobilityServices;

  public PartnerListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvMobilityServices) {
    this.rootView = rootView;
    this.rvMobilityServices = rvMobilityServices;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartnerListBinding bind(@NonNull View rootView) {
    int id;
    // With a single required view, the only name the failure message can carry is
    // rvMobilityServices.
    missingId: {
      id = R.id.rvMobilityServices;
      RecyclerView rvMobilityServices = ViewBindings.findChildViewById(rootView, id);
      if (rvMobilityServices == null) {
        break missingId;
      }

      return new PartnerListBinding((ConstraintLayout) rootView, rvMobilityServices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PartnerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards keeps the returned View equal to the
    // layout root, whatever attachToParent is.
    View root = inflater.inflate(R.layout.fragment_partner_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
