/*
 * Gives SuggestionSelectionDialog, through its bindingInflater, typed access to the progress bar,
 * error text and suggestion list. inflate inflates the layout, adds it to parent if asked, and
 * passes the root to bind. bind looks up the three children in that order. It throws
 * NullPointerException naming the first one absent, and the root must be a LinearLayout because of
 * the cast.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_dialog_suggestion_selection.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaDialogSuggestionSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final RecyclerView suggestionList;

  private SalsaDialogSuggestionSelectionBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progress, @NonNull TextView errorText, @NonNull RecyclerView suggestionList) {
    this.rootView = rootView;
    this.progress = progress;
    this.errorText = errorText;
    this.suggestionList = suggestionList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaDialogSuggestionSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent view, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaDialogSuggestionSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate itself never attaches; adding the view by hand below keeps the returned root the
    // layout itself, which bind requires.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_dialog_suggestion_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaDialogSuggestionSelectionBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the throw after the block names whichever view was missing;
    // progress is checked first.
    missingId: {
      id = at.upstream.salsa.R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.suggestionList;
      RecyclerView suggestionList = ViewBindings.findChildViewById(rootView, id);
      if (suggestionList == null) {
        break missingId;
      }

      // Reached only when all three views exist; the root is cast to LinearLayout here.
      return new SalsaDialogSuggestionSelectionBinding((LinearLayout) rootView, progress, errorText, suggestionList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
