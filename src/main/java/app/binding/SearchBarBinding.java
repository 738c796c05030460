/*
 * Holds typed references to the search bar layout: a LinearLayout root with a RelativeLayout
 * favorite container, four image views, three nested linear layouts, four text views and a
 * divider. inflate() builds the layout from its resource and passes the root to bind(). bind()
 * finds thirteen children by id and reuses the root itself as searchBar. A missing child stops
 * bind() with a NullPointerException that names the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

/**
 * A view binding for {@link R.layout#fragment_search_bar}
 */
public final class SearchBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Declared as RelativeLayout, so the view with this id must be one, or its lookup in bind()
   * throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout favoriteContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDrawer;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivSelLocRoute;

  @NonNull
  public final LinearLayout llSearch;

  @NonNull
  public final LinearLayout llSelectedLocation;

  @NonNull
  public final LinearLayout llSelectedLocationInner;

  /**
   * This is the same object as rootView, because bind() assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final TextView tvAddFavorite;

  @NonNull
  public final TextView tvLocationDistance;

  @NonNull
  public final TextView tvLocationTitle;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final View vDivider;

  /**
   * The parameter order matches the field order. bind() passes searchBar, the root itself, between
   * llSelectedLocationInner and tvAddFavorite.
   */
  public SearchBarBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout favoriteContainer, @NonNull ImageView ivBack,
      @NonNull ImageView ivDrawer, @NonNull ImageView ivFavorite, @NonNull ImageView ivSelLocRoute,
      @NonNull LinearLayout llSearch, @NonNull LinearLayout llSelectedLocation,
      @NonNull LinearLayout llSelectedLocationInner, @NonNull LinearLayout searchBar,
      @NonNull TextView tvAddFavorite, @NonNull TextView tvLocationDistance,
      @NonNull TextView tvLocationTitle, @NonNull TextView tvSearch, @NonNull View vDivider) {
    this.rootView = rootView;
    this.favoriteContainer = favoriteContainer;
    this.ivBack = ivBack;
    this.ivDrawer = ivDrawer;
    this.ivFavorite = ivFavorite;
    this.ivSelLocRoute = ivSelLocRoute;
    this.llSearch = llSearch;
    this.llSelectedLocation = llSelectedLocation;
    this.llSelectedLocationInner = llSelectedLocationInner;
    this.searchBar = searchBar;
    this.tvAddFavorite = tvAddFavorite;
    this.tvLocationDistance = tvLocationDistance;
    this.tvLocationTitle = tvLocationTitle;
    this.tvSearch = tvSearch;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only a three-argument form exists here, so callers always state the parent and the attach
   * choice.
   */
  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than parent. That
    // root is what bind() must receive, so attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_search_bar, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and then parent must be non-null, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, except searchBar, which is taken from the root. If ivDrawer and
   * tvSearch are both missing, the message names ivDrawer because it is checked first.
   */
  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    // On the first missing child, id holds its resource id for the error below.
    int id;
    // Labeled block: a break leaves it with id set to the failing lookup and skips the return.
    missingId: {
      id = R.id.favoriteContainer;
      RelativeLayout favoriteContainer = ViewBindings.findChildViewById(rootView, id);
      if (favoriteContainer == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivDrawer;
      ImageView ivDrawer = ViewBindings.findChildViewById(rootView, id);
      if (ivDrawer == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.ivSelLocRoute;
      ImageView ivSelLocRoute = ViewBindings.findChildViewById(rootView, id);
      if (ivSelLocRoute == null) {
        break missingId;
      }

      id = R.id.llSearch;
      LinearLayout llSearch = ViewBindings.findChildViewById(rootView, id);
      if (llSearch == null) {
        break missingId;
      }

      id = R.id.llSelectedLocation;
      LinearLayout llSelectedLocation = ViewBindings.findChildViewById(rootView, id);
      if (llSelectedLocation == null) {
        break missingId;
      }

      id = R.id.llSelectedLocationInner;
      LinearLayout llSelectedLocationInner = ViewBindings.findChildViewById(rootView, id);
      if (llSelectedLocationInner == null) {
        break missingId;
      }

      // searchBar is the root itself, cast rather than looked up. A root that is not a
      // LinearLayout throws ClassCastException here, after eight children have been found and
      // before tvAddFavorite is checked.
      LinearLayout searchBar = (LinearLayout) rootView;

      id = R.id.tvAddFavorite;
      TextView tvAddFavorite = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFavorite == null) {
        break missingId;
      }

      id = R.id.tvLocationDistance;
      TextView tvLocationDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationDistance == null) {
        break missingId;
      }

      id = R.id.tvLocationTitle;
      TextView tvLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTitle == null) {
        break missingId;
      }

      id = R.id.tvSearch;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      // vDivider is the last child checked and is held as a plain View, so any view class under
      // this id is accepted.
      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The root is cast again, so rootView and searchBar hold the same object.
      return new SearchBarBinding((LinearLayout) rootView, favoriteContainer, ivBack, ivDrawer,
          ivFavorite, ivSelLocRoute, llSearch, llSelectedLocation, llSelectedLocationInner,
          searchBar, tvAddFavorite, tvLocationDistance, tvLocationTitle, tvSearch, vDivider);
    }
    // The failing id is turned into its full resource name. getResourceName throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
