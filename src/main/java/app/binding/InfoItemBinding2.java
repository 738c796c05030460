/*
 * Gives typed access to an item layout with an image, a LinearLayout of info, a description text
 * and a title text under a ConstraintLayout root. bind resolves the four children in order: image,
 * info layout, description, title. It either returns a fully populated binding or throws a
 * NullPointerException naming the first id that was not found.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class InfoItemBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView titleText;

  public InfoItemBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull LinearLayout infoLayout, @NonNull TextView descriptionText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.image = image;
    this.infoLayout = infoLayout;
    this.descriptionText = descriptionText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoItemBinding2 bind(@NonNull View rootView) {
    // id tracks the current lookup so the shared error path after the block reports the right
    // view; for example, a missing description leaves id at R.id.tvDescription.
    int id;
    missingId: {
      id = R.id.ivImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.llInfo;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast happens last, so a wrong root type surfaces as a ClassCastException only when all
      // four children exist.
      return new InfoItemBinding2((ConstraintLayout) rootView, image, infoLayout, descriptionText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
