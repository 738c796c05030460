/*
 * Holds typed, final references to the views of a layout whose root is a FrameLayout, among them
 * two scroll containers, three LinearLayout groups, two RecyclerViews, four Buttons, a TextView
 * and three included sections. The inflate overloads create the view tree from the layout resource
 * and pass it to bind. bind resolves fifteen children by id in a fixed order and builds the
 * instance only when every one is present. Included sections are found as plain Views and handed
 * to their own binding classes: one SalsaPartialMyTicketsHeaderBinding and two
 * SalsaPartialTicketsSectionTitleBinding. The first missing id ends the bind with a
 * NullPointerException naming it.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_fragment_my_tickets.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaFragmentMyTicketsBinding implements ViewBinding {
  /**
   * rootView is kept private and exposed only through getRoot, which returns it typed as
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView svLoginContainer;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final NestedScrollView svTicketsContainer;

  @NonNull
  public final LinearLayout ticketsContent;

  @NonNull
  public final LinearLayout linearLayoutEvnoBexLoader;

  @NonNull
  public final SalsaPartialMyTicketsHeaderBinding header;

  @NonNull
  public final LinearLayout llEmptyTickets;

  @NonNull
  public final TextView subtitleText;

  /**
   * topAction and bottomAction share SalsaPartialTicketsSectionTitleBinding, but each wraps its
   * own included view, found under a different id.
   */
  @NonNull
  public final SalsaPartialTicketsSectionTitleBinding topAction;

  @NonNull
  public final RecyclerView rvActiveTickets;

  @NonNull
  public final SalsaPartialTicketsSectionTitleBinding bottomAction;

  @NonNull
  public final RecyclerView rvFutureTickets;

  @NonNull
  public final Button buttonTicketHistory;

  @NonNull
  public final Button buttonLinkEvnoBex;

  @NonNull
  public final Button buttonRalvaRa;

  /**
   * The constructor only stores what bind resolved. Its parameter order must match the call in
   * bind, where many neighbours share a type (for example the three adjacent Buttons at the end),
   * so a swapped argument would compile and mislabel views.
   */
  private SalsaFragmentMyTicketsBinding(@NonNull FrameLayout rootView, @NonNull ScrollView svLoginContainer, @NonNull Button thirdButton, @NonNull NestedScrollView svTicketsContainer, @NonNull LinearLayout ticketsContent, @NonNull LinearLayout linearLayoutEvnoBexLoader, @NonNull SalsaPartialMyTicketsHeaderBinding header, @NonNull LinearLayout llEmptyTickets, @NonNull TextView subtitleText, @NonNull SalsaPartialTicketsSectionTitleBinding topAction, @NonNull RecyclerView rvActiveTickets, @NonNull SalsaPartialTicketsSectionTitleBinding bottomAction, @NonNull RecyclerView rvFutureTickets, @NonNull Button buttonTicketHistory, @NonNull Button buttonLinkEvnoBex, @NonNull Button buttonRalvaRa) {
    this.rootView = rootView;
    this.svLoginContainer = svLoginContainer;
    this.thirdButton = thirdButton;
    this.svTicketsContainer = svTicketsContainer;
    this.ticketsContent = ticketsContent;
    this.linearLayoutEvnoBexLoader = linearLayoutEvnoBexLoader;
    this.header = header;
    this.llEmptyTickets = llEmptyTickets;
    this.subtitleText = subtitleText;
    this.topAction = topAction;
    this.rvActiveTickets = rvActiveTickets;
    this.bottomAction = bottomAction;
    this.rvFutureTickets = rvFutureTickets;
    this.buttonTicketHistory = buttonTicketHistory;
    this.buttonLinkEvnoBex = buttonLinkEvnoBex;
    this.buttonRalvaRa = buttonRalvaRa;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaFragmentMyTicketsBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument overload inflates without a parent, so the root gets no parent-derived
    // layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaFragmentMyTicketsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params to the inflater; attaching is left to
    // addView so the caller chooses, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_my_tickets, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentMyTicketsBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so when a break leaves this block it still holds the
    // id that was not found; only the first absent view in this order is ever reported.
    missingId: {
      id = at.upstream.salsa.R.id.svLoginContainer;
      ScrollView svLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (svLoginContainer == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.thirdButton;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.svTicketsContainer;
      NestedScrollView svTicketsContainer = ViewBindings.findChildViewById(rootView, id);
      if (svTicketsContainer == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.ticketsContent;
      LinearLayout ticketsContent = ViewBindings.findChildViewById(rootView, id);
      if (ticketsContent == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.linearLayoutEvnoBexLoader;
      LinearLayout linearLayoutEvnoBexLoader = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutEvnoBexLoader == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.header;
      // The included layout's root is fetched as a plain View because its own binding class, not
      // this one, resolves the views inside it.
      View header_ = ViewBindings.findChildViewById(rootView, id);
      if (header_ == null) {
        break missingId;
      }
      SalsaPartialMyTicketsHeaderBinding header = SalsaPartialMyTicketsHeaderBinding.bind(header_);

      id = at.upstream.salsa.R.id.llEmptyTickets;
      LinearLayout llEmptyTickets = ViewBindings.findChildViewById(rootView, id);
      if (llEmptyTickets == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.topAction;
      View topAction_ = ViewBindings.findChildViewById(rootView, id);
      if (topAction_ == null) {
        break missingId;
      }
      SalsaPartialTicketsSectionTitleBinding topAction = SalsaPartialTicketsSectionTitleBinding.bind(topAction_);

      id = at.upstream.salsa.R.id.rvActiveTickets;
      RecyclerView rvActiveTickets = ViewBindings.findChildViewById(rootView, id);
      if (rvActiveTickets == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.bottomAction;
      View bottomAction_ = ViewBindings.findChildViewById(rootView, id);
      if (bottomAction_ == null) {
        break missingId;
      }
      SalsaPartialTicketsSectionTitleBinding bottomAction = SalsaPartialTicketsSectionTitleBinding.bind(bottomAction_);

      id = at.upstream.salsa.R.id.rvFutureTickets;
      RecyclerView rvFutureTickets = ViewBindings.findChildViewById(rootView, id);
      if (rvFutureTickets == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.buttonTicketHistory;
      Button buttonTicketHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonTicketHistory == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.buttonLinkEvnoBex;
      Button buttonLinkEvnoBex = ViewBindings.findChildViewById(rootView, id);
      if (buttonLinkEvnoBex == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.buttonRalvaRa;
      Button buttonRalvaRa = ViewBindings.findChildViewById(rootView, id);
      if (buttonRalvaRa == null) {
        break missingId;
      }

      // The root cast requires the bound view to be a FrameLayout; a root of another type fails
      // here with ClassCastException even after every child was found.
      return new SalsaFragmentMyTicketsBinding((FrameLayout) rootView, svLoginContainer, thirdButton, svTicketsContainer, ticketsContent, linearLayoutEvnoBexLoader, header, llEmptyTickets, subtitleText, topAction, rvActiveTickets, bottomAction, rvFutureTickets, buttonTicketHistory, buttonLinkEvnoBex, buttonRalvaRa);
    }
    // Reached only through a break; the resource name, not the raw number, goes into the message
    // so the missing view can be located in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
