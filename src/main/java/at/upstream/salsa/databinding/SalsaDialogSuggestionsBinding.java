/*
 * Holds typed references to the search field, search button, empty-result text and Epoxy item list
 * of the search-and-pick layout. inflate inflates salsa_dialog_suggestions, adds it to parent if
 * asked, and passes the root to bind. bind looks up the four children in that order and casts the
 * root to LinearLayout. It throws NullPointerException naming the first child it cannot find.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.epoxy.EpoxyRecyclerView;

/**
 * View binding for salsa_dialog_suggestions.xml (the search-and-pick list that ValiditySelectionDialog and
 * CountrySelectionDialog show); written by hand in the form the view-binding generator gives.
 */
public final class SalsaDialogSuggestionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the framework android.widget.SearchView, not an AndroidX variant.
   */
  @NonNull
  public final SearchView searchSelection;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final TextView tvCountrySelectionEmpty;

  /**
   * An EpoxyRecyclerView, so Epoxy models can be set on it directly, unlike the plain RecyclerView
   * of the suggestion-selection layout.
   */
  @NonNull
  public final EpoxyRecyclerView itemList;

  private SalsaDialogSuggestionsBinding(@NonNull LinearLayout rootView, @NonNull SearchView searchSelection,
      @NonNull ImageButton searchButton, @NonNull TextView tvCountrySelectionEmpty, @NonNull EpoxyRecyclerView itemList) {
    this.rootView = rootView;
    this.searchSelection = searchSelection;
    this.searchButton = searchButton;
    this.tvCountrySelectionEmpty = tvCountrySelectionEmpty;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaDialogSuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaDialogSuggestionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view by hand keeps root the inflated layout, so
    // bind gets the view it casts.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_dialog_suggestions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaDialogSuggestionsBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup; a break jumps past the return with id still naming the
    // missing view.
    missingId: {
      id = at.upstream.salsa.R.id.searchSelection;
      SearchView searchSelection = ViewBindings.findChildViewById(rootView, id);
      if (searchSelection == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.searchButton;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.tvCountrySelectionEmpty;
      TextView tvCountrySelectionEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvCountrySelectionEmpty == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.itemList;
      EpoxyRecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      return new SalsaDialogSuggestionsBinding((LinearLayout) rootView, searchSelection, searchButton, tvCountrySelectionEmpty, itemList);
    }
    // The name comes from the root's Resources in package:type/entry form, for example
    // at.upstream.salsa:id/itemList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
