/*
 * Binds the airport ticket layout, a LinearLayout root with a direction TextView and two pairs of
 * TextInputLayout and TextInputEditText for the departure and return dates. Unlike the other
 * bindings shown here it has no inflate methods, so it can only wrap a view tree that already
 * exists. bind checks the five views in order and throws a NullPointerException naming the first
 * missing id.
 */
package at.upstream.salsa.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for salsa_partial_airport_ticket.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaPartialAirportTicketBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSalsaTicketDirection;

  /**
   * Each date field is found as two views, the TextInputLayout and the TextInputEditText, by
   * separate ids, so both must exist for bind to succeed.
   */
  @NonNull
  public final TextInputLayout tilSalsaTicketDepartureDate;

  @NonNull
  public final TextInputEditText etSalsaTicketDepartureDate;

  @NonNull
  public final TextInputLayout tilSalsaTicketReturnDate;

  @NonNull
  public final TextInputEditText etSalsaTicketReturnDate;

  private SalsaPartialAirportTicketBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSalsaTicketDirection,
      @NonNull TextInputLayout tilSalsaTicketDepartureDate, @NonNull TextInputEditText etSalsaTicketDepartureDate,
      @NonNull TextInputLayout tilSalsaTicketReturnDate, @NonNull TextInputEditText etSalsaTicketReturnDate) {
    this.rootView = rootView;
    this.tvSalsaTicketDirection = tvSalsaTicketDirection;
    this.tilSalsaTicketDepartureDate = tilSalsaTicketDepartureDate;
    this.etSalsaTicketDepartureDate = etSalsaTicketDepartureDate;
    this.tilSalsaTicketReturnDate = tilSalsaTicketReturnDate;
    this.etSalsaTicketReturnDate = etSalsaTicketReturnDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only way to create an instance; the caller supplies the already inflated root, which must
   * be a LinearLayout.
   */
  @NonNull
  public static SalsaPartialAirportTicketBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a failing null check leaves the missing view's id for the
    // error below.
    missingId: {
      id = at.upstream.salsa.R.id.tvSalsaTicketDirection;
      TextView tvSalsaTicketDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvSalsaTicketDirection == null) break missingId;
      id = at.upstream.salsa.R.id.tilSalsaTicketDepartureDate;
      TextInputLayout tilSalsaTicketDepartureDate = ViewBindings.findChildViewById(rootView, id);
      if (tilSalsaTicketDepartureDate == null) break missingId;
      id = at.upstream.salsa.R.id.etSalsaTicketDepartureDate;
      TextInputEditText etSalsaTicketDepartureDate = ViewBindings.findChildViewById(rootView, id);
      if (etSalsaTicketDepartureDate == null) break missingId;
      id = at.upstream.salsa.R.id.tilSalsaTicketReturnDate;
      TextInputLayout tilSalsaTicketReturnDate = ViewBindings.findChildViewById(rootView, id);
      if (tilSalsaTicketReturnDate == null) break missingId;
      id = at.upstream.salsa.R.id.etSalsaTicketReturnDate;
      TextInputEditText etSalsaTicketReturnDate = ViewBindings.findChildViewById(rootView, id);
      if (etSalsaTicketReturnDate == null) break missingId;
      // Reached only after all five views were found, so none of the fields can be null.
      return new SalsaPartialAirportTicketBinding((LinearLayout) rootView, tvSalsaTicketDirection,
          tilSalsaTicketDepartureDate, etSalsaTicketDepartureDate, tilSalsaTicketReturnDate, etSalsaTicketReturnDate);
    }
    // For example, if the return date edit text is absent, the message carries the resource name
    // of R.id.etSalsaTicketReturnDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
