/*
 * Wraps a ConstraintLayout root and its single header ImageView. bind looks up the image by id and
 * throws a NullPointerException naming that resource if it is absent; otherwise it casts the root
 * and returns the binding.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView headerImage;

  public HeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView headerImage) {
    this.rootView = rootView;
    this.headerImage = headerImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // With only one required child there is no labelled block; the null check builds the error
    // message directly from this id.
    int id = R.id.ivHeader;
    ImageView headerImage = ViewBindings.findChildViewById(rootView, id);
    if (headerImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new HeaderBinding((ConstraintLayout) rootView, headerImage);
  }
}
