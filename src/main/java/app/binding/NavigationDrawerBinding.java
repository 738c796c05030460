/*
 * Holds direct references to the navigation drawer's views under a ScrollView root: a header
 * image, three text views for app version, branch name and server version, and twelve
 * NavigationDrawerItem entries. The only factory, bind, takes a view tree that has already been
 * inflated and looks up each of the sixteen children by id in a fixed order. It either returns a
 * binding with every reference filled or throws, naming the first id it could not find. The fields
 * are final, so a binding is immutable once built, and getRoot returns the ScrollView.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.NavigationDrawerItem;
import at.wienerlinien.wienmobillab.R;

/**
 * No inflate methods are offered, so callers inflate the drawer layout themselves and hand its
 * root to bind.
 */
public final class NavigationDrawerBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView ndAppVersion;

  @NonNull
  public final TextView ndBranchName;

  /**
   * Some field names differ from their resource ids; this one is found through
   * R.id.nd_digitalVoucherPass. Renaming an id in the layout therefore means changing the lookup
   * in bind, not this field.
   */
  @NonNull
  public final NavigationDrawerItem ndDigitalVoucherPass;

  @NonNull
  public final NavigationDrawerItem ndDisruption;

  @NonNull
  public final NavigationDrawerItem ndFavorites;

  @NonNull
  public final NavigationDrawerItem ndLines;

  @NonNull
  public final NavigationDrawerItem ndLogin;

  @NonNull
  public final NavigationDrawerItem ndMobilityServices;

  @NonNull
  public final NavigationDrawerItem ndNews;

  @NonNull
  public final NavigationDrawerItem ndNotifications;

  @NonNull
  public final NavigationDrawerItem ndRoute;

  @NonNull
  public final TextView ndServerVersion;

  @NonNull
  public final NavigationDrawerItem ndService;

  @NonNull
  public final NavigationDrawerItem ndSettings;

  @NonNull
  public final NavigationDrawerItem ndTickets;

  /**
   * Nothing is checked here, so any caller other than bind must pass non-null views of the right
   * types itself.
   */
  public NavigationDrawerBinding(@NonNull ScrollView rootView, @NonNull ImageView imageView,
      @NonNull TextView ndAppVersion, @NonNull TextView ndBranchName,
      @NonNull NavigationDrawerItem ndDigitalVoucherPass,
      @NonNull NavigationDrawerItem ndDisruption, @NonNull NavigationDrawerItem ndFavorites,
      @NonNull NavigationDrawerItem ndLines, @NonNull NavigationDrawerItem ndLogin,
      @NonNull NavigationDrawerItem ndMobilityServices, @NonNull NavigationDrawerItem ndNews,
      @NonNull NavigationDrawerItem ndNotifications, @NonNull NavigationDrawerItem ndRoute,
      @NonNull TextView ndServerVersion, @NonNull NavigationDrawerItem ndService,
      @NonNull NavigationDrawerItem ndSettings, @NonNull NavigationDrawerItem ndTickets) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.ndAppVersion = ndAppVersion;
    this.ndBranchName = ndBranchName;
    this.ndDigitalVoucherPass = ndDigitalVoucherPass;
    this.ndDisruption = ndDisruption;
    this.ndFavorites = ndFavorites;
    this.ndLines = ndLines;
    this.ndLogin = ndLogin;
    this.ndMobilityServices = ndMobilityServices;
    this.ndNews = ndNews;
    this.ndNotifications = ndNotifications;
    this.ndRoute = ndRoute;
    this.ndServerVersion = ndServerVersion;
    this.ndService = ndService;
    this.ndSettings = ndSettings;
    this.ndTickets = ndTickets;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress. Breaking out of the labelled block leaves
    // it at the first missing view, which the code after the block reports.
    int id;
    missingId: {
      // Lookups run in the order written here, not in layout order. For example, if both nd_lines
      // and nd_tickets are missing, the exception names nd_lines because it is checked earlier.
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ndAppVersion;
      TextView ndAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (ndAppVersion == null) {
        break missingId;
      }

      id = R.id.ndBranchName;
      TextView ndBranchName = ViewBindings.findChildViewById(rootView, id);
      if (ndBranchName == null) {
        break missingId;
      }

      id = R.id.nd_digitalVoucherPass;
      NavigationDrawerItem ndDigitalVoucherPass = ViewBindings.findChildViewById(rootView, id);
      if (ndDigitalVoucherPass == null) {
        break missingId;
      }

      id = R.id.nd_disruption;
      NavigationDrawerItem ndDisruption = ViewBindings.findChildViewById(rootView, id);
      if (ndDisruption == null) {
        break missingId;
      }

      id = R.id.nd_favorites;
      NavigationDrawerItem ndFavorites = ViewBindings.findChildViewById(rootView, id);
      if (ndFavorites == null) {
        break missingId;
      }

      id = R.id.nd_lines;
      NavigationDrawerItem ndLines = ViewBindings.findChildViewById(rootView, id);
      if (ndLines == null) {
        break missingId;
      }

      id = R.id.nd_login;
      NavigationDrawerItem ndLogin = ViewBindings.findChildViewById(rootView, id);
      if (ndLogin == null) {
        break missingId;
      }

      id = R.id.nd_mobilityservices;
      NavigationDrawerItem ndMobilityServices = ViewBindings.findChildViewById(rootView, id);
      if (ndMobilityServices == null) {
        break missingId;
      }

      id = R.id.nd_news;
      NavigationDrawerItem ndNews = ViewBindings.findChildViewById(rootView, id);
      if (ndNews == null) {
        break missingId;
      }

      id = R.id.nd_notifications;
      NavigationDrawerItem ndNotifications = ViewBindings.findChildViewById(rootView, id);
      if (ndNotifications == null) {
        break missingId;
      }

      id = R.id.nd_route;
      NavigationDrawerItem ndRoute = ViewBindings.findChildViewById(rootView, id);
      if (ndRoute == null) {
        break missingId;
      }

      id = R.id.ndServerVersion;
      TextView ndServerVersion = ViewBindings.findChildViewById(rootView, id);
      if (ndServerVersion == null) {
        break missingId;
      }

      id = R.id.nd_service;
      NavigationDrawerItem ndService = ViewBindings.findChildViewById(rootView, id);
      if (ndService == null) {
        break missingId;
      }

      id = R.id.nd_settings;
      NavigationDrawerItem ndSettings = ViewBindings.findChildViewById(rootView, id);
      if (ndSettings == null) {
        break missingId;
      }

      id = R.id.nd_tickets;
      NavigationDrawerItem ndTickets = ViewBindings.findChildViewById(rootView, id);
      if (ndTickets == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a ScrollView, even when all
      // sixteen children were found.
      return new NavigationDrawerBinding((ScrollView) rootView, imageView, ndAppVersion, ndBranchName,
          ndDigitalVoucherPass, ndDisruption, ndFavorites, ndLines, ndLogin, ndMobilityServices,
          ndNews, ndNotifications, ndRoute, ndServerVersion, ndService, ndSettings, ndTickets);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    // It can itself throw if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a binding never exists with a null field, so the fields can be used
    // without null checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
