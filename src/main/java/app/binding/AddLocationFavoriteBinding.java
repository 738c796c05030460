/*
 * Holds typed references to the views of the add-location-favorite layout so callers can reach
 * them without repeated lookups. Either inflate builds the view tree from the layout resource and
 * hands its root to bind, or bind is called directly on an existing tree. bind resolves each
 * required child by resource id in a fixed order and stops at the first one that is absent. Every
 * field is final and set once by the constructor, and getRoot returns the outer ScrollView, which
 * is also exposed as scrollView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class AddLocationFavoriteBinding implements ViewBinding {
  /**
   * The same object as scrollView, because bind takes both from its rootView argument, so a change
   * made through one field is seen through the other.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextInputEditText etFavoriteAddress;

  @NonNull
  public final TextInputEditText etFavoriteName;

  @NonNull
  public final RecyclerView favoritesAddIconGrid;

  @NonNull
  public final FrameLayout flLocationFavoriteSave;

  @NonNull
  public final LinearLayout llFavoriteStopsButtons;

  @NonNull
  public final LinearLayout llLocationData;

  @NonNull
  public final ProgressBar pbLocationFavoriteSave;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextInputLayout tilFavoriteAddress;

  @NonNull
  public final TextInputLayout tilFavoriteName;

  @NonNull
  public final TextView tvFavoriteIcon;

  @NonNull
  public final TextView tvLocationFavoriteSave;

  public AddLocationFavoriteBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText etFavoriteAddress, @NonNull TextInputEditText etFavoriteName,
      @NonNull RecyclerView favoritesAddIconGrid, @NonNull FrameLayout flLocationFavoriteSave,
      @NonNull LinearLayout llFavoriteStopsButtons, @NonNull LinearLayout llLocationData,
      @NonNull ProgressBar pbLocationFavoriteSave, @NonNull ScrollView scrollView,
      @NonNull TextInputLayout tilFavoriteAddress, @NonNull TextInputLayout tilFavoriteName,
      @NonNull TextView tvFavoriteIcon, @NonNull TextView tvLocationFavoriteSave) {
    this.rootView = rootView;
    this.etFavoriteAddress = etFavoriteAddress;
    this.etFavoriteName = etFavoriteName;
    this.favoritesAddIconGrid = favoritesAddIconGrid;
    this.flLocationFavoriteSave = flLocationFavoriteSave;
    this.llFavoriteStopsButtons = llFavoriteStopsButtons;
    this.llLocationData = llLocationData;
    this.pbLocationFavoriteSave = pbLocationFavoriteSave;
    this.scrollView = scrollView;
    this.tilFavoriteAddress = tilFavoriteAddress;
    this.tilFavoriteName = tilFavoriteName;
    this.tvFavoriteIcon = tvFavoriteIcon;
    this.tvLocationFavoriteSave = tvLocationFavoriteSave;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddLocationFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the new root gets layout parameters that match the parent's type,
    // but attachToRoot stays false because inflate would otherwise return the parent instead of
    // the new root that bind needs. When attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_add_location_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddLocationFavoriteBinding bind(@NonNull View rootView) {
    // Holds the identifier of the lookup in progress, so when a break leaves the labeled block it
    // names the view that was not found.
    int id;
    missingId: {
      // Lookups run in this order, and only the first absent view is reported. For example, if
      // both et_favorite_address and tv_favorite_icon are missing, the message names
      // et_favorite_address.
      id = R.id.et_favorite_address;
      TextInputEditText etFavoriteAddress = ViewBindings.findChildViewById(rootView, id);
      if (etFavoriteAddress == null) {
        break missingId;
      }

      id = R.id.et_favorite_name;
      TextInputEditText etFavoriteName = ViewBindings.findChildViewById(rootView, id);
      if (etFavoriteName == null) {
        break missingId;
      }

      id = R.id.favorites_add_icon_grid;
      RecyclerView favoritesAddIconGrid = ViewBindings.findChildViewById(rootView, id);
      if (favoritesAddIconGrid == null) {
        break missingId;
      }

      id = R.id.fl_location_favorite_save;
      FrameLayout flLocationFavoriteSave = ViewBindings.findChildViewById(rootView, id);
      if (flLocationFavoriteSave == null) {
        break missingId;
      }

      id = R.id.ll_favorite_stops_buttons;
      LinearLayout llFavoriteStopsButtons = ViewBindings.findChildViewById(rootView, id);
      if (llFavoriteStopsButtons == null) {
        break missingId;
      }

      id = R.id.ll_location_data;
      LinearLayout llLocationData = ViewBindings.findChildViewById(rootView, id);
      if (llLocationData == null) {
        break missingId;
      }

      id = R.id.pb_location_favorite_save;
      ProgressBar pbLocationFavoriteSave = ViewBindings.findChildViewById(rootView, id);
      if (pbLocationFavoriteSave == null) {
        break missingId;
      }

      // The root is bound as scrollView by a cast rather than a lookup, because findChildViewById
      // searches only the root's descendants. A root that is not a ScrollView raises
      // ClassCastException here instead of the missing-id error.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.til_favorite_address;
      TextInputLayout tilFavoriteAddress = ViewBindings.findChildViewById(rootView, id);
      if (tilFavoriteAddress == null) {
        break missingId;
      }

      id = R.id.til_favorite_name;
      TextInputLayout tilFavoriteName = ViewBindings.findChildViewById(rootView, id);
      if (tilFavoriteName == null) {
        break missingId;
      }

      id = R.id.tv_favorite_icon;
      TextView tvFavoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteIcon == null) {
        break missingId;
      }

      id = R.id.tv_location_favorite_save;
      TextView tvLocationFavoriteSave = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationFavoriteSave == null) {
        break missingId;
      }

      // Reached only when all eleven child lookups have succeeded. The root is cast again for
      // rootView, so rootView and scrollView hold the same reference.
      return new AddLocationFavoriteBinding((ScrollView) rootView, etFavoriteAddress, etFavoriteName,
          favoritesAddIconGrid, flLocationFavoriteSave, llFavoriteStopsButtons, llLocationData,
          pbLocationFavoriteSave, scrollView, tilFavoriteAddress, tilFavoriteName, tvFavoriteIcon,
          tvLocationFavoriteSave);
    }
    // getResourceName turns the numeric id into its full resource name (package, type and entry),
    // so the message names the layout element rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
