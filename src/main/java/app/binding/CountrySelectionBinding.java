/*
 * Holds typed references to the views of a picker layout: a card, a close button, an Epoxy list, a
 * search field and an empty-state text. The static bind method looks up each child by id in a
 * fixed order. It stops at the first one not found and throws a NullPointerException naming that
 * id, so any returned binding has every field set. getRoot returns the same view that was passed
 * to bind, cast to LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.transition.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class CountrySelectionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView content;

  @NonNull
  public final ImageButton pickerClose;

  @NonNull
  public final EpoxyRecyclerView countryList;

  @NonNull
  public final SearchView countrySearch;

  @NonNull
  public final TextView emptyText;

  public CountrySelectionBinding(@NonNull LinearLayout rootView, @NonNull CardView content,
      @NonNull ImageButton pickerClose, @NonNull EpoxyRecyclerView countryList,
      @NonNull SearchView countrySearch, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.content = content;
    this.pickerClose = pickerClose;
    this.countryList = countryList;
    this.countrySearch = countrySearch;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountrySelectionBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so when a lookup fails and breaks out of
    // the labelled block, the message below names exactly that view. For example, if the card and
    // the close button are found but the list is not, id still equals the list's id.
    int id;
    missingId: {
      id = at.wienerlinien.wienmobillab.R.id.content;
      CardView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = at.wienerlinien.wienmobillab.R.id.ivPickerClose;
      ImageButton pickerClose = ViewBindings.findChildViewById(rootView, id);
      if (pickerClose == null) {
        break missingId;
      }

      id = at.wienerlinien.wienmobillab.R.id.rvCountrySelection;
      EpoxyRecyclerView countryList = ViewBindings.findChildViewById(rootView, id);
      if (countryList == null) {
        break missingId;
      }

      id = at.wienerlinien.wienmobillab.R.id.searchCountrySelection;
      SearchView countrySearch = ViewBindings.findChildViewById(rootView, id);
      if (countrySearch == null) {
        break missingId;
      }

      id = at.wienerlinien.wienmobillab.R.id.tvCountrySelectionEmpty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast runs only after all five children are found, so a root that is not a LinearLayout
      // fails here with a ClassCastException rather than with the missing-view error.
      return new CountrySelectionBinding((LinearLayout) rootView, content, pickerClose, countryList,
          countrySearch, emptyText);
    }
    // Reached only through a break, when one lookup returned null; getResourceName turns the
    // numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
