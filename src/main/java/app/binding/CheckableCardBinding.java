/*
 * Binds a card layout whose root is a MaterialCardView and exposes the card, a check icon, an
 * image and two text views. bind resolves the children by id in order and throws with the resource
 * name of the first one that is missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

import com.google.android.material.card.MaterialCardView;

public final class CheckableCardBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  /**
   * The same instance as rootView, because bind casts the root view to MaterialCardView for both
   * fields.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView subheader;

  public CheckableCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView checkIcon, @NonNull TextView header,
      @NonNull ImageView imageView, @NonNull TextView subheader) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.checkIcon = checkIcon;
    this.header = header;
    this.imageView = imageView;
    this.subheader = subheader;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckableCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails with
      // ClassCastException even when every child exists. On that path id is never read.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.checkIcon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subheader;
      TextView subheader = ViewBindings.findChildViewById(rootView, id);
      if (subheader == null) {
        break missingId;
      }

      return new CheckableCardBinding((MaterialCardView) rootView, cardView, checkIcon, header,
          imageView, subheader);
    }
    // Reachable only through a break, when id holds the last identifier assigned, which is the
    // missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
