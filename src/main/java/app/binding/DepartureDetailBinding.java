/*
 * Binds the activity_departure_detail layout to typed final fields: a LinearLayout root holding a
 * FrameLayout container, a back ImageView, a nested LinearLayout and a LineTitleView. inflate
 * creates the tree and calls bind. bind resolves the four children in declaration order and either
 * constructs the binding or reports the first absent id through a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.LineTitleView;
import at.wienerlinien.wienmobillab.R;

public final class DepartureDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flDepartureDetailContainer;

  @NonNull
  public final ImageView ivDepartureBack;

  @NonNull
  public final LinearLayout llLineNavigation;

  @NonNull
  public final LineTitleView ltvTitleSublines;

  public DepartureDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flDepartureDetailContainer, @NonNull ImageView ivDepartureBack,
      @NonNull LinearLayout llLineNavigation, @NonNull LineTitleView ltvTitleSublines) {
    this.rootView = rootView;
    this.flDepartureDetailContainer = flDepartureDetailContainer;
    this.ivDepartureBack = ivDepartureBack;
    this.llLineNavigation = llLineNavigation;
    this.ltvTitleSublines = ltvTitleSublines;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepartureDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepartureDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_departure_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepartureDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.flDepartureDetailContainer;
      // findChildViewById searches the root's descendants, and its generic result is cast to the
      // declared type on assignment. A view with this id but of another class therefore throws
      // ClassCastException instead of being treated as missing.
      FrameLayout flDepartureDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (flDepartureDetailContainer == null) {
        break missingId;
      }

      id = R.id.ivDepartureBack;
      ImageView ivDepartureBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDepartureBack == null) {
        break missingId;
      }

      id = R.id.llLineNavigation;
      LinearLayout llLineNavigation = ViewBindings.findChildViewById(rootView, id);
      if (llLineNavigation == null) {
        break missingId;
      }

      id = R.id.ltvTitleSublines;
      LineTitleView ltvTitleSublines = ViewBindings.findChildViewById(rootView, id);
      if (ltvTitleSublines == null) {
        break missingId;
      }

      return new DepartureDetailBinding((LinearLayout) rootView, flDepartureDetailContainer,
          ivDepartureBack, llLineNavigation, ltvTitleSublines);
    }
    // id still holds the value assigned just before the break, which is the one whose lookup
    // returned null. getResourceName turns it into the full package:type/entry name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
