/*
 * Binds the configurator screen's eleven children, nine of which are included layouts wrapped in
 * their own binding types. inflate inflates salsa_fragment_configurator, adds it to parent if
 * asked, and hands the root to bind. bind looks up each child by id in declaration order. It stops
 * at the first missing one and throws NullPointerException with its resource name. Included
 * sections are found as plain Views and passed to their bindings' bind methods only after every
 * lookup has succeeded, in constructor-argument order.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.ui.binding.ButtonRowBinding;
import app.ui.binding.FooterBinding;
import app.ui.binding.ImageTextBinding;
import app.ui.binding.RecyclerListBinding;
import app.ui.binding.SecondTextInputBinding;
import app.ui.binding.SummaryRowBinding;
import app.ui.binding.TextInputBinding;

/**
 * View binding for salsa_fragment_configurator.xml (the product configurators' screen); written by hand in the form
 * the view-binding generator gives.
 */
public final class SalsaFragmentConfiguratorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Looked up first; its cast to NestedScrollView fails with ClassCastException, not the
   * missing-view error, if the id names another view type.
   */
  @NonNull
  public final NestedScrollView nestedScroll;

  /**
   * layoutViewShopHeader and headerSection both use ImageTextBinding over different included
   * layouts, so their inner views are reached through separate objects.
   */
  @NonNull
  public final ImageTextBinding layoutViewShopHeader;

  @NonNull
  public final ImageTextBinding headerSection;

  @NonNull
  public final SecondTextInputBinding contactSection;

  @NonNull
  public final RecyclerListBinding priceSection;

  /**
   * One of only two children kept as plain views rather than nested bindings; the other is
   * nestedScroll.
   */
  @NonNull
  public final RecyclerView resultsList;

  /**
   * SalsaPartialAirportTicketBinding sits in this package, while the other nested bindings come
   * from app.ui.binding.
   */
  @NonNull
  public final SalsaPartialAirportTicketBinding airportTicket;

  @NonNull
  public final TextInputBinding bookingSection;

  @NonNull
  public final SummaryRowBinding layoutViewTicketPrice;

  @NonNull
  public final ButtonRowBinding photoSection;

  @NonNull
  public final FooterBinding layoutViewShopLoadingInfo;

  /**
   * Private, so bind is the only caller, and each field is set only after its lookup succeeded.
   */
  private SalsaFragmentConfiguratorBinding(@NonNull FrameLayout rootView, @NonNull NestedScrollView nestedScroll,
      @NonNull ImageTextBinding layoutViewShopHeader, @NonNull ImageTextBinding headerSection,
      @NonNull SecondTextInputBinding contactSection, @NonNull RecyclerListBinding priceSection,
      @NonNull RecyclerView resultsList, @NonNull SalsaPartialAirportTicketBinding airportTicket,
      @NonNull TextInputBinding bookingSection,
      @NonNull SummaryRowBinding layoutViewTicketPrice, @NonNull ButtonRowBinding photoSection,
      @NonNull FooterBinding layoutViewShopLoadingInfo) {
    this.rootView = rootView;
    this.nestedScroll = nestedScroll;
    this.layoutViewShopHeader = layoutViewShopHeader;
    this.headerSection = headerSection;
    this.contactSection = contactSection;
    this.priceSection = priceSection;
    this.resultsList = resultsList;
    this.airportTicket = airportTicket;
    this.bookingSection = bookingSection;
    this.layoutViewTicketPrice = layoutViewTicketPrice;
    this.photoSection = photoSection;
    this.layoutViewShopLoadingInfo = layoutViewShopLoadingInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaFragmentConfiguratorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflate never attaches; adding the view by hand afterwards keeps the returned root the
    // layout itself, which bind needs for the FrameLayout cast.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_configurator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentConfiguratorBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break leaves the block it names the absent
    // view; for example, a missing photoSection is reported after nine successful lookups.
    missingId: {
      id = at.upstream.salsa.R.id.nestedScroll;
      NestedScrollView nestedScroll = ViewBindings.findChildViewById(rootView, id);
      if (nestedScroll == null) break missingId;
      id = at.upstream.salsa.R.id.layoutViewShopHeader;
      View layoutViewShopHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewShopHeader == null) break missingId;
      id = at.upstream.salsa.R.id.headerSection;
      View headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) break missingId;
      id = at.upstream.salsa.R.id.contactSection;
      View contactSection = ViewBindings.findChildViewById(rootView, id);
      if (contactSection == null) break missingId;
      id = at.upstream.salsa.R.id.priceSection;
      View priceSection = ViewBindings.findChildViewById(rootView, id);
      if (priceSection == null) break missingId;
      id = at.upstream.salsa.R.id.resultsList;
      RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
      if (resultsList == null) break missingId;
      id = at.upstream.salsa.R.id.airportTicket;
      View airportTicket = ViewBindings.findChildViewById(rootView, id);
      if (airportTicket == null) break missingId;
      id = at.upstream.salsa.R.id.bookingSection;
      View bookingSection = ViewBindings.findChildViewById(rootView, id);
      if (bookingSection == null) break missingId;
      id = at.upstream.salsa.R.id.layoutViewTicketPrice;
      View layoutViewTicketPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewTicketPrice == null) break missingId;
      id = at.upstream.salsa.R.id.photoSection;
      View photoSection = ViewBindings.findChildViewById(rootView, id);
      if (photoSection == null) break missingId;
      id = at.upstream.salsa.R.id.layoutViewShopLoadingInfo;
      View layoutViewShopLoadingInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutViewShopLoadingInfo == null) break missingId;
      // Each nested bind receives the included layout's root view, so the inner ids of those
      // layouts are resolved by the nested binding, not here.
      return new SalsaFragmentConfiguratorBinding((FrameLayout) rootView, nestedScroll,
          ImageTextBinding.bind(layoutViewShopHeader), ImageTextBinding.bind(headerSection),
          SecondTextInputBinding.bind(contactSection), RecyclerListBinding.bind(priceSection), resultsList,
          SalsaPartialAirportTicketBinding.bind(airportTicket),
          TextInputBinding.bind(bookingSection),
          SummaryRowBinding.bind(layoutViewTicketPrice), ButtonRowBinding.bind(photoSection),
          FooterBinding.bind(layoutViewShopLoadingInfo));
    }
    // Reached only through a break, so id is the missing view's id; getResourceName gives its
    // package-qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
