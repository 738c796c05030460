/*
 * Binds a single ToggleButton from the line_state_view layout, which inflate places directly into
 * a caller-supplied parent. inflate adds the layout's views to that parent and then binds the
 * parent itself, so rootView is the parent rather than a view created by the layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class LineStateViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ToggleButton tgLine;

  public LineStateViewBinding(@NonNull View rootView, @NonNull ToggleButton tgLine) {
    this.rootView = rootView;
    this.tgLine = tgLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LineStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit null check, because the parent is both the attach target and the root that is
    // returned.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent. Its return value is ignored, and the parent is
    // bound directly instead.
    inflater.inflate(R.layout.line_state_view, parent);
    return bind(parent);
  }

  @NonNull
  public static LineStateViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tgLine;
      // Searched among rootView's children. rootView is not cast, so any View is accepted, but a
      // non-ViewGroup root yields null and the exception below.
      ToggleButton tgLine = ViewBindings.findChildViewById(rootView, id);
      if (tgLine == null) {
        break missingId;
      }

      return new LineStateViewBinding(rootView, tgLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
