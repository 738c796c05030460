/*
 * Binds a small layout with a ConstraintLayout root holding the shared button bar and a
 * FrameLayout. inflate builds the tree, and bind checks both children, wrapping the bar in
 * ButtonBarBinding.
 */
package app.checkout.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zentero.mobile.connect.R;

public final class ProgressFrameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ButtonBarBinding buttonBar;

  @NonNull
  public final FrameLayout progressFrame;

  public ProgressFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ButtonBarBinding buttonBar, @NonNull FrameLayout progressFrame) {
    this.rootView = rootView;
    this.buttonBar = buttonBar;
    this.progressFrame = progressFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. When attachToParent is true the root is added to parent
    // afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.i, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressFrameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.l0;
      View buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }
      // If a child of the bar is missing, ButtonBarBinding.bind throws with that child's id and
      // progressFrame is never looked up.
      ButtonBarBinding buttonBarBinding = ButtonBarBinding.bind(buttonBar);

      id = R.id.Z1;
      FrameLayout progressFrame = ViewBindings.findChildViewById(rootView, id);
      if (progressFrame == null) {
        break missingId;
      }

      return new ProgressFrameBinding((ConstraintLayout) rootView, buttonBarBinding, progressFrame);
    }
    // Here id is whichever of the two lookups returned null, since the bar's inner failures throw
    // before reaching this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
