/*
 * Holds typed references for a screen built from a tab bar, two TabTextView tabs, two frames, two
 * RecyclerViews, two hint texts and an add-favorite text under a RelativeLayout root. inflate
 * builds the view tree from R.layout.fragment_show_favorite and hands the new root to bind. bind
 * looks up all ten children one by one in a fixed order. It stops at the first missing one and
 * throws a NullPointerException with its resource name, so only a complete set yields a binding.
 * The fields are final, so a binding keeps the views found at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.core.ui.TabTextView;
import at.wienerlinien.wienmobillab.R;

public final class ShowFavoriteBinding2 implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout favoriteTabBar;

  @NonNull
  public final FrameLayout favoriteLocationsFrame;

  @NonNull
  public final FrameLayout favoriteStopsFrame;

  @NonNull
  public final RecyclerView favoriteLocationsList;

  @NonNull
  public final RecyclerView favoriteStopsList;

  @NonNull
  public final TextView addFavoriteText;

  @NonNull
  public final TabTextView favoriteLocationTab;

  @NonNull
  public final TabTextView favoriteMonitorTab;

  @NonNull
  public final TextView locationsHint;

  @NonNull
  public final TextView stopsHint;

  /**
   * The constructor takes the root plus the ten children in the same order bind finds them. It
   * only assigns, so putting a view in the wrong slot of the same type goes undetected; this
   * applies to the two frames, the two lists, the two tabs and the two hints.
   */
  public ShowFavoriteBinding2(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout favoriteTabBar, @NonNull FrameLayout favoriteLocationsFrame,
      @NonNull FrameLayout favoriteStopsFrame, @NonNull RecyclerView favoriteLocationsList,
      @NonNull RecyclerView favoriteStopsList, @NonNull TextView addFavoriteText,
      @NonNull TabTextView favoriteLocationTab, @NonNull TabTextView favoriteMonitorTab,
      @NonNull TextView locationsHint, @NonNull TextView stopsHint) {
    this.rootView = rootView;
    this.favoriteTabBar = favoriteTabBar;
    this.favoriteLocationsFrame = favoriteLocationsFrame;
    this.favoriteStopsFrame = favoriteStopsFrame;
    this.favoriteLocationsList = favoriteLocationsList;
    this.favoriteStopsList = favoriteStopsList;
    this.addFavoriteText = addFavoriteText;
    this.favoriteLocationTab = favoriteLocationTab;
    this.favoriteMonitorTab = favoriteMonitorTab;
    this.locationsHint = locationsHint;
    this.stopsHint = stopsHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShowFavoriteBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and added by hand afterwards, so parent still supplies
    // layout params while bind receives the inflated root. A true attachToParent with a null
    // parent throws in addView.
    View root = inflater.inflate(R.layout.fragment_show_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShowFavoriteBinding2 bind(@NonNull View rootView) {
    // id is reassigned before every lookup and read after the block. For example, if the tab bar,
    // both frames and the locations list are found but rv_favorite_stops is not, the error names
    // that id.
    int id;
    missingId: {
      id = R.id.favorite_tab_bar;
      LinearLayout favoriteTabBar = ViewBindings.findChildViewById(rootView, id);
      if (favoriteTabBar == null) {
        break missingId;
      }

      id = R.id.fl_favorite_locations;
      FrameLayout favoriteLocationsFrame = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLocationsFrame == null) {
        break missingId;
      }

      id = R.id.fl_favorite_stops;
      FrameLayout favoriteStopsFrame = ViewBindings.findChildViewById(rootView, id);
      if (favoriteStopsFrame == null) {
        break missingId;
      }

      id = R.id.rv_favorite_locations;
      RecyclerView favoriteLocationsList = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLocationsList == null) {
        break missingId;
      }

      id = R.id.rv_favorite_stops;
      RecyclerView favoriteStopsList = ViewBindings.findChildViewById(rootView, id);
      if (favoriteStopsList == null) {
        break missingId;
      }

      id = R.id.tv_add_favorite;
      TextView addFavoriteText = ViewBindings.findChildViewById(rootView, id);
      if (addFavoriteText == null) {
        break missingId;
      }

      id = R.id.tv_favorite_location;
      TabTextView favoriteLocationTab = ViewBindings.findChildViewById(rootView, id);
      if (favoriteLocationTab == null) {
        break missingId;
      }

      id = R.id.tv_favorite_monitor;
      TabTextView favoriteMonitorTab = ViewBindings.findChildViewById(rootView, id);
      if (favoriteMonitorTab == null) {
        break missingId;
      }

      id = R.id.vg_favorite_locations_hint;
      TextView locationsHint = ViewBindings.findChildViewById(rootView, id);
      if (locationsHint == null) {
        break missingId;
      }

      id = R.id.vg_favorite_stops_hint;
      TextView stopsHint = ViewBindings.findChildViewById(rootView, id);
      if (stopsHint == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters; several share a type, so
      // swapping two of them would still compile.
      return new ShowFavoriteBinding2((RelativeLayout) rootView, favoriteTabBar,
          favoriteLocationsFrame, favoriteStopsFrame, favoriteLocationsList, favoriteStopsList,
          addFavoriteText, favoriteLocationTab, favoriteMonitorTab, locationsHint, stopsHint);
    }
    // Only reached by a break, after a lookup returned null; getResourceName turns the last
    // assigned id into its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
