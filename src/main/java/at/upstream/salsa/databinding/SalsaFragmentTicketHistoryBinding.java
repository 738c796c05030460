/*
 * Binds the ticket history layout, a FrameLayout root holding a RecyclerView and a ProgressBar.
 * inflate creates the tree and passes the root to bind, which finds both children in order. It
 * throws a NullPointerException naming the first absent id; otherwise it returns a holder whose
 * fields are final.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_fragment_ticket_history.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaFragmentTicketHistoryBinding implements ViewBinding {
  /**
   * bind casts the given view to FrameLayout, so this binding fits only a layout whose root is a
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBarTicketHistory;

  private SalsaFragmentTicketHistoryBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressBarTicketHistory) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.progressBarTicketHistory = progressBarTicketHistory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaFragmentTicketHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaFragmentTicketHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens on the next line, so a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_ticket_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentTicketHistoryBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, on failure, getResourceName resolves the id that was
    // missing, for example R.id.progressBarTicketHistory when the list was found but the progress
    // bar was not.
    int id;
    missingId: {
      id = at.upstream.salsa.R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.progressBarTicketHistory;
      ProgressBar progressBarTicketHistory = ViewBindings.findChildViewById(rootView, id);
      if (progressBarTicketHistory == null) {
        break missingId;
      }

      return new SalsaFragmentTicketHistoryBinding((FrameLayout) rootView, recyclerView, progressBarTicketHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
