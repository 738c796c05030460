/*
 * Binds the ticket group card: a LinearLayout root with a logo, an external link icon, a subtitle,
 * a title, a date and a price, each located by id. inflate creates the view tree, optionally adds
 * it to a parent, and passes it to bind. bind checks the six children in turn and throws a
 * NullPointerException naming the first absent one, so a returned binding holds six non-null
 * views.
 */
package at.upstream.salsa.databinding;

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

/**
 * View binding for salsa_partial_ticket_group_card.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaPartialTicketGroupCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  /**
   * Found like the logo; the binding only holds the reference and leaves showing or hiding it to
   * the caller.
   */
  @NonNull
  public final ImageView ivExternalLink;

  @NonNull
  public final TextView subtitleText;

  /**
   * Each lookup searches only below this card's root, so an id such as titleText that other
   * layouts also use resolves to this card's own view.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView priceText;

  private SalsaPartialTicketGroupCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLogo, @NonNull ImageView ivExternalLink, @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull TextView dateText, @NonNull TextView priceText) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.ivExternalLink = ivExternalLink;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.dateText = dateText;
    this.priceText = priceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaPartialTicketGroupCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaPartialTicketGroupCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent to the inflater while attaching separately means the card's size
    // attributes are read into layout params of that parent's type.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_partial_ticket_group_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaPartialTicketGroupCardBinding bind(@NonNull View rootView) {
    int id;
    // If dateText is absent, ivLogo through titleText resolve, the break leaves id at
    // R.id.dateText, and priceText is never looked up.
    missingId: {
      id = at.upstream.salsa.R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.ivExternalLink;
      ImageView ivExternalLink = ViewBindings.findChildViewById(rootView, id);
      if (ivExternalLink == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // The root is cast only after all six views have been found.
      return new SalsaPartialTicketGroupCardBinding((LinearLayout) rootView, ivLogo, ivExternalLink, subtitleText, titleText, dateText, priceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
