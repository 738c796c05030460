/*
 * Wraps an included view with a FrameLayout root, caching a RelativeLayout, two image views and a
 * progress bar found inside it. It has bind but no inflate. PaymentFormBinding calls it on the
 * view it stores as securityCode, and any missing child throws a NullPointerException naming that
 * child's id.
 */
package app.checkout.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zentero.mobile.connect.R;

public final class ProgressOverlayBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ProgressBar progressBar;

  public ProgressOverlayBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView iconOne,
      @NonNull ImageView iconTwo, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressOverlayBinding bind(@NonNull View rootView) {
    // Reassigned before each of the four lookups, so a break leaves it on the missing view's id.
    int id;
    missingId: {
      id = R.id.v;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.w;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.c0;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.B0;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the passed root to be a FrameLayout, and a different root type throws
      // ClassCastException after all children were found.
      return new ProgressOverlayBinding((FrameLayout) rootView, contentLayout, iconOne, iconTwo,
          progressBar);
    }
    // When this runs inside PaymentFormBinding.bind, the id reported is this overlay's child, not
    // the included view's own id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
