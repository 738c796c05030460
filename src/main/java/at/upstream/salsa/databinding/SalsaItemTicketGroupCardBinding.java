/*
 * Binds the item layout R.layout.r0, whose LinearLayout root contains one included card. bind
 * finds the include by R.id.cardItem and passes it to SalsaPartialTicketGroupCardBinding.bind, so
 * this binding holds the card's binding rather than the card's views.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for r0.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaItemTicketGroupCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding of the included card; the card's views are reached through it.
   */
  @NonNull
  public final SalsaPartialTicketGroupCardBinding cardItem;

  private SalsaItemTicketGroupCardBinding(@NonNull LinearLayout rootView, @NonNull SalsaPartialTicketGroupCardBinding cardItem) {
    this.rootView = rootView;
    this.cardItem = cardItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaItemTicketGroupCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaItemTicketGroupCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(at.upstream.salsa.R.layout.r0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaItemTicketGroupCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = at.upstream.salsa.R.id.cardItem;
      // Looked up as a plain View; checking its type and its inner views is left to the card
      // binding's bind.
      View cardItem_ = ViewBindings.findChildViewById(rootView, id);
      if (cardItem_ == null) {
        break missingId;
      }
      SalsaPartialTicketGroupCardBinding cardItem = SalsaPartialTicketGroupCardBinding.bind(cardItem_);

      return new SalsaItemTicketGroupCardBinding((LinearLayout) rootView, cardItem);
    }
    // Only reached when cardItem itself is missing; failures inside the card come from the nested
    // bind call instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
