/*
 * Gives typed access to the views of the order detail fragment layout. inflate builds the layout
 * without attaching it, adds it to the parent only if asked, and then hands the root to bind. bind
 * looks up each required child by id in a fixed order and stops at the first one that is missing,
 * throwing NullPointerException with that view's resource name. The three children searchBar,
 * footer and chipRow are included layouts, so they are wrapped in their own bindings, whose bind
 * checks their children in turn.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_fragment_order_detail.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaFragmentOrderDetailBinding implements ViewBinding {
  /**
   * bind casts the passed view to FrameLayout, so a root of any other type fails there with
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView svOrder;

  /**
   * A nested binding rather than a view: reach the included layout's views through it, and its
   * root through getRoot.
   */
  @NonNull
  public final DetailTextsBinding searchBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SummaryRowBinding footer;

  @NonNull
  public final TextGridBinding chipRow;

  @NonNull
  public final TextView tvDownloadInvoice;

  @NonNull
  public final TextView tvDownloadPdfTickets;

  @NonNull
  public final LinearLayout vgOrderDetailEmpty;

  @NonNull
  public final ProgressBar pbOrderProgress;

  /**
   * Private, so instances come only from bind, after every field has been found and is non-null.
   */
  private SalsaFragmentOrderDetailBinding(@NonNull FrameLayout rootView, @NonNull ScrollView svOrder, @NonNull DetailTextsBinding searchBar, @NonNull RecyclerView recyclerView, @NonNull SummaryRowBinding footer, @NonNull TextGridBinding chipRow, @NonNull TextView tvDownloadInvoice, @NonNull TextView tvDownloadPdfTickets, @NonNull LinearLayout vgOrderDetailEmpty, @NonNull ProgressBar pbOrderProgress) {
    this.rootView = rootView;
    this.svOrder = svOrder;
    this.searchBar = searchBar;
    this.recyclerView = recyclerView;
    this.footer = footer;
    this.chipRow = chipRow;
    this.tvDownloadInvoice = tvDownloadInvoice;
    this.tvDownloadPdfTickets = tvDownloadPdfTickets;
    this.vgOrderDetailEmpty = vgOrderDetailEmpty;
    this.pbOrderProgress = pbOrderProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // The same view that was passed to bind.
    return rootView;
  }

  @NonNull
  public static SalsaFragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout params declared on the root cannot be resolved against a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaFragmentOrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand, so bind always receives the layout's
    // own root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_fragment_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaFragmentOrderDetailBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // A break from this labelled block skips the return and goes on to the throw below it.
    missingId: {
      id = at.upstream.salsa.R.id.svOrder;
      ScrollView svOrder = ViewBindings.findChildViewById(rootView, id);
      if (svOrder == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.searchBar;
      View searchBarView = ViewBindings.findChildViewById(rootView, id);
      if (searchBarView == null) {
        break missingId;
      }
      // Wraps the included view; DetailTextsBinding.bind checks that layout's own children and may
      // throw in the same way.
      DetailTextsBinding searchBar = DetailTextsBinding.bind(searchBarView);

      id = at.upstream.salsa.R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.footer;
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }
      SummaryRowBinding footer = SummaryRowBinding.bind(footerView);

      id = at.upstream.salsa.R.id.chipRow;
      View chipRowView = ViewBindings.findChildViewById(rootView, id);
      if (chipRowView == null) {
        break missingId;
      }
      TextGridBinding chipRow = TextGridBinding.bind(chipRowView);

      id = at.upstream.salsa.R.id.tvDownloadInvoice;
      TextView tvDownloadInvoice = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadInvoice == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.tvDownloadPdfTickets;
      TextView tvDownloadPdfTickets = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadPdfTickets == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.vgOrderDetailEmpty;
      LinearLayout vgOrderDetailEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vgOrderDetailEmpty == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.pbOrderProgress;
      ProgressBar pbOrderProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbOrderProgress == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded.
      return new SalsaFragmentOrderDetailBinding((FrameLayout) rootView, svOrder, searchBar, recyclerView, footer, chipRow, tvDownloadInvoice, tvDownloadPdfTickets, vgOrderDetailEmpty, pbOrderProgress);
    }
    // getResourceName gives the package:id/entry form, so the message reads like "Missing required
    // view with ID: <package>:id/svOrder".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
