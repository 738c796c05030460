/*
 * Gives typed access to one ticket group header in the shop: four texts and two images inside a
 * LinearLayout. inflate builds the layout unattached and optionally adds it to the parent. bind
 * then looks up each child by id, in declaration order. The first child that is missing ends the
 * lookup with a NullPointerException naming that id, so a binding exists only when all six views
 * were found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

/**
 * The ticket group header included by LinearContainerBinding: name, short description, price prefix
 * and price of one ticket group in the shop.
 */
public final class ShopTicketGroupContentBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout; a root of any other type fails there with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView eventAgentsText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView ivExternalLink;

  /**
   * Private, so every instance comes from bind with all six views already checked non-null.
   */
  private ShopTicketGroupContentBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull TextView dateText, @NonNull TextView eventAgentsText, @NonNull TextView priceText,
      @NonNull ImageView badgeImage, @NonNull ImageView ivExternalLink) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.dateText = dateText;
    this.eventAgentsText = eventAgentsText;
    this.priceText = priceText;
    this.badgeImage = badgeImage;
    this.ivExternalLink = ivExternalLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here, so callers without a parent pass null and false.
   */
  @NonNull
  public static ShopTicketGroupContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so bind always gets the header's own root;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.shop_ticket_group_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShopTicketGroupContentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the throw after a break names the missing view.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and reaching the
    // throw.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.eventAgentsText;
      TextView eventAgentsText = ViewBindings.findChildViewById(rootView, id);
      if (eventAgentsText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      // The last lookup; a missing external-link icon also aborts the binding even though all the
      // texts were found.
      id = R.id.ivExternalLink;
      ImageView ivExternalLink = ViewBindings.findChildViewById(rootView, id);
      if (ivExternalLink == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new ShopTicketGroupContentBinding((LinearLayout) rootView, titleText, dateText,
          eventAgentsText, priceText, badgeImage, ivExternalLink);
    }
    // The message names the id in package:id/entry form, e.g. "...: <package>:id/titleText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
