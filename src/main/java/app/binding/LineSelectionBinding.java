/*
 * Binds the fragment_notification_settings_selection layout: a FrameLayout root holding a
 * RecyclerView of lines, a ProgressBar, a confirm TextView and an error TextView. inflate creates
 * the tree unattached, optionally adds it to the parent, and passes it to bind. bind finds the
 * four children by id in a fixed order. The first one not found stops the search and is reported
 * by resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class LineSelectionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView linesList;

  @NonNull
  public final ProgressBar linesProgress;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvErrorLines;

  public LineSelectionBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView linesList,
      @NonNull ProgressBar linesProgress, @NonNull TextView tvConfirm,
      @NonNull TextView tvErrorLines) {
    this.rootView = rootView;
    this.linesList = linesList;
    this.linesProgress = linesProgress;
    this.tvConfirm = tvConfirm;
    this.tvErrorLines = tvErrorLines;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view the FrameLayout root, which the cast in
    // bind needs. Inflating with attach true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_notification_settings_selection, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineSelectionBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id for the error message.
    int id;
    missingId: {
      id = R.id.lines_list;
      RecyclerView linesList = ViewBindings.findChildViewById(rootView, id);
      if (linesList == null) {
        break missingId;
      }

      // The id pbLines does not match the field name linesProgress, so searches of the layout must
      // use pbLines.
      id = R.id.pbLines;
      ProgressBar linesProgress = ViewBindings.findChildViewById(rootView, id);
      if (linesProgress == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvErrorLines;
      TextView tvErrorLines = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorLines == null) {
        break missingId;
      }

      // This line runs only when all four lookups returned non-null views. A root that is not a
      // FrameLayout fails this cast.
      return new LineSelectionBinding((FrameLayout) rootView, linesList, linesProgress, tvConfirm,
          tvErrorLines);
    }
    // With only tvErrorLines absent, id holds R.id.tvErrorLines and the message ends in its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
