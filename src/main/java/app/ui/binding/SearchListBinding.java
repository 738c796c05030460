/*
 * Holds the views of a search screen in a LinearLayout root: a linear progress indicator, an edit
 * text for input, start and end icons, and an Epoxy list for results. The one-argument inflate
 * forwards with no parent. The three-argument inflate builds the tree from search_list, optionally
 * attaches it, and binds it. bind resolves each child by id in order and throws naming the first
 * absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class SearchListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearProgressIndicator searchProgress;

  @NonNull
  public final ImageView searchStartIcon;

  @NonNull
  public final ImageView searchEndIcon;

  @NonNull
  public final EpoxyRecyclerView searchResults;

  @NonNull
  public final EditText searchInput;

  /**
   * searchInput is the third parameter here, although it is the last field declared. The order
   * matches bind's lookup order, so positional callers must follow this list.
   */
  public SearchListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearProgressIndicator searchProgress, @NonNull EditText searchInput,
      @NonNull ImageView searchStartIcon, @NonNull ImageView searchEndIcon,
      @NonNull EpoxyRecyclerView searchResults) {
    this.rootView = rootView;
    this.searchProgress = searchProgress;
    this.searchInput = searchInput;
    this.searchStartIcon = searchStartIcon;
    this.searchEndIcon = searchEndIcon;
    this.searchResults = searchResults;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no parent layout params and is never attached, which suits
    // callers that add the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run progress, input, start icon, end icon, results. A break exits with id set to the
    // first view not found, and later ids are never checked.
    missingId: {
      id = R.id.search_progress;
      LinearProgressIndicator searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.search_start_icon;
      ImageView searchStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchStartIcon == null) {
        break missingId;
      }

      id = R.id.search_end_icon;
      ImageView searchEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchEndIcon == null) {
        break missingId;
      }

      id = R.id.search_results;
      EpoxyRecyclerView searchResults = ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other type throws ClassCastException after all
      // five lookups succeed.
      return new SearchListBinding((LinearLayout) rootView, searchProgress, searchInput,
          searchStartIcon, searchEndIcon, searchResults);
    }
    // Only a break reaches here. getResourceName renders the failing id readably for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
