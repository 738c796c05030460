/*
 * Holds a typed, final reference to the single ProgressBar of a layout whose root is a
 * LinearLayout. The inflate overloads create the view tree from the layout resource and hand it to
 * bind. If the ProgressBar is absent, bind fails with a NullPointerException naming its id, so any
 * instance it returns has that view.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_fragment_invoice_status_poll.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaFragmentInvoiceStatusPollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBarInvoice;

  private SalsaFragmentInvoiceStatusPollBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progressBarInvoice) {
    this.rootView = rootView;
    this.progressBarInvoice = progressBarInvoice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaFragmentInvoiceStatusPollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaFragmentInvoiceStatusPollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent supply layout params;
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_invoice_status_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentInvoiceStatusPollBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = at.upstream.salsa.R.id.progressBarInvoice;
      ProgressBar progressBarInvoice = ViewBindings.findChildViewById(rootView, id);
      if (progressBarInvoice == null) {
        break missingId;
      }

      // The root is cast, so binding a view that is not a LinearLayout fails here with
      // ClassCastException.
      return new SalsaFragmentInvoiceStatusPollBinding((LinearLayout) rootView, progressBarInvoice);
    }
    // Reached only by a break, with id still set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
