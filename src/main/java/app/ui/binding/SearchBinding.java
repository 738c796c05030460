/*
 * Binds the search layout: a LinearLayout root with a CardView, an ImageButton, an Epoxy list, a
 * platform SearchView and a TextView. inflate creates the layout and passes its root to bind. bind
 * checks the five children in a fixed order and throws naming the first missing one. All fields
 * are set once in the constructor and never change.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class SearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageButton imageButton;

  /**
   * The view at search_recycler_view must be an EpoxyRecyclerView; a plain RecyclerView there
   * makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final EpoxyRecyclerView recyclerView;

  /**
   * This is android.widget.SearchView, not the appcompat one, so the layout must use the platform
   * class for the lookup to cast.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView textView;

  public SearchBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull ImageButton imageButton, @NonNull EpoxyRecyclerView recyclerView,
      @NonNull SearchView searchView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imageButton = imageButton;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so after a break the message names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.search_card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.search_image_button;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.search_recycler_view;
      EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.search_text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new SearchBinding((LinearLayout) rootView, cardView, imageButton, recyclerView,
          searchView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is added by hand after inflating so that bind sees the layout root; passing true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
