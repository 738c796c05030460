/*
 * Collects the views of the fragment_map layout into final fields: a FrameLayout root with a
 * ComposeView, two ImageViews, a LinearLayout and a FragmentContainerView. inflate builds the tree
 * without attaching it, optionally adds it to the parent, then calls bind. bind checks the five
 * ids in order and throws on the first absent one.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class MapBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ComposeView cvBaseMapLogo;

  @NonNull
  public final ImageView ivCompass;

  @NonNull
  public final ImageView ivCurrLocation;

  @NonNull
  public final LinearLayout llMapControls;

  /**
   * Only the container view is held; whatever it hosts is not reached through this binding.
   */
  @NonNull
  public final FragmentContainerView map;

  public MapBinding(@NonNull FrameLayout rootView, @NonNull ComposeView cvBaseMapLogo,
      @NonNull ImageView ivCompass, @NonNull ImageView ivCurrLocation,
      @NonNull LinearLayout llMapControls, @NonNull FragmentContainerView map) {
    this.rootView = rootView;
    this.cvBaseMapLogo = cvBaseMapLogo;
    this.ivCompass = ivCompass;
    this.ivCurrLocation = ivCurrLocation;
    this.llMapControls = llMapControls;
    this.map = map;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the returned view is the
    // layout root. Attaching it afterwards through addView keeps bind working on that root. A true
    // flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.cvBaseMapLogo;
      ComposeView cvBaseMapLogo = ViewBindings.findChildViewById(rootView, id);
      if (cvBaseMapLogo == null) {
        break missingId;
      }

      id = R.id.ivCompass;
      ImageView ivCompass = ViewBindings.findChildViewById(rootView, id);
      if (ivCompass == null) {
        break missingId;
      }

      id = R.id.ivCurrLocation;
      ImageView ivCurrLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrLocation == null) {
        break missingId;
      }

      id = R.id.llMapControls;
      LinearLayout llMapControls = ViewBindings.findChildViewById(rootView, id);
      if (llMapControls == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a missing child is reported before a wrong root
      // type would be.
      return new MapBinding((FrameLayout) rootView, cvBaseMapLogo, ivCompass, ivCurrLocation,
          llMapControls, map);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
