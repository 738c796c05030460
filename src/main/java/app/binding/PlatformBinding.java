/*
 * Gives typed access to the platform label of a layout that is merged into a caller's parent.
 * inflate adds the layout's content to parent and binds against parent, so getRoot returns that
 * parent. bind throws if no child with the platform id exists beneath its root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

/**
 * Class to access all UI-components from view_platform.xml using ViewBinding.
 */
public final class PlatformBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView tvPlatform;

  public PlatformBinding(@NonNull View rootView, @NonNull TextView tvPlatform) {
    this.rootView = rootView;
    this.tvPlatform = tvPlatform;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlatformBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvPlatform;
      TextView tvPlatform = ViewBindings.findChildViewById(rootView, id);
      if (tvPlatform == null) {
        break missingId;
      }

      return new PlatformBinding(rootView, tvPlatform);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PlatformBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null root, which is why bind then searches parent
    // rather than a separate returned view.
    inflater.inflate(R.layout.view_platform, parent);
    return bind(parent);
  }
}
