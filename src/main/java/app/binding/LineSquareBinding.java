/*
 * Holds typed references to the views of one line-square item so callers avoid repeated lookups.
 * inflate builds the layout and passes its root to bind. bind casts that root to CardView, looks
 * up three required children by id, and returns a binding or throws a NullPointerException naming
 * the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

/**
 * Class to access all UI-components from item_lines_square_view.xml using ViewBinding.
 */
public final class LineSquareBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final CardView container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView linesSquare;

  @NonNull
  public final View disruption;

  public LineSquareBinding(@NonNull CardView rootView, @NonNull CardView container,
      @NonNull ImageView icon, @NonNull TextView linesSquare, @NonNull View disruption) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.linesSquare = linesSquare;
    this.disruption = disruption;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LineSquareBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a CardView fails with
    // ClassCastException instead of the missing-view message.
    CardView casted = (CardView)rootView;

    int id;
    // Each step stores its id in id before searching, so breaking out of this block leaves id at
    // the first missing view. For example, if the icon is found but tv_lines_square is not, the
    // message names tv_lines_square.
    missingId: {
      id = R.id.ivLineIcon;
      ImageView ivLineIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLineIcon == null) {
        break missingId;
      }

      id = R.id.tv_lines_square;
      TextView tvLinesSquare = ViewBindings.findChildViewById(rootView, id);
      if (tvLinesSquare == null) {
        break missingId;
      }

      id = R.id.vLineDisruption;
      View vLineDisruption = ViewBindings.findChildViewById(rootView, id);
      if (vLineDisruption == null) {
        break missingId;
      }

      return new LineSquareBinding(casted, casted, ivLineIcon, tvLinesSquare, vLineDisruption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LineSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_lines_square_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
