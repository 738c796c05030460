/*
 * Wraps the views of the activity_basedrawer layout in one object, so callers reach them as typed
 * fields instead of repeating lookups. The inflate overloads build the layout and pass its root to
 * bind. bind finds each required child by id and wraps the drawer_view child in its own
 * NavigationDrawerBinding. It then returns a fully filled binding or throws, naming the first
 * absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

import com.google.android.material.appbar.AppBarLayout;

public final class BaseDrawerBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final NavigationDrawerBinding drawerView;

  @NonNull
  public final FrameLayout flContent;

  public BaseDrawerBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CoordinatorLayout coordinator, @NonNull DrawerLayout drawer,
      @NonNull NavigationDrawerBinding drawerView, @NonNull FrameLayout flContent) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.coordinator = coordinator;
    this.drawer = drawer;
    this.drawerView = drawerView;
    this.flContent = flContent;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's own root rather than the
    // parent, which is what bind needs. When attachToParent is true, parent must be non-null
    // because it is dereferenced here.
    View root = inflater.inflate(R.layout.activity_basedrawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseDrawerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      // The drawer field is the root itself, so it is cast rather than searched for; rootView and
      // drawer are the same object. A root that is not a DrawerLayout throws ClassCastException
      // here, after appbar and coordinator were found.
      DrawerLayout drawer = (DrawerLayout) rootView;

      id = R.id.drawer_view;
      View drawerView = ViewBindings.findChildViewById(rootView, id);
      if (drawerView == null) {
        break missingId;
      }
      NavigationDrawerBinding binding_drawerView = NavigationDrawerBinding.bind(drawerView);

      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      return new BaseDrawerBinding((DrawerLayout) rootView, appbar, coordinator, drawer,
          binding_drawerView, flContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
