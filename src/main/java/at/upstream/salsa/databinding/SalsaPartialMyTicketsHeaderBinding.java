/*
 * Binds the header of the tickets list: a LinearLayout root holding a progress bar and three text
 * views, each fetched by id. Creation goes through inflate, which builds the tree from its layout
 * resource and may add it to a parent, or straight to bind for a tree already built. bind checks
 * all four views and throws before any binding is built if one is absent.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_partial_my_tickets_header.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaPartialMyTicketsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvLinkAnnual;

  @NonNull
  public final TextView tvRalvaRa;

  private SalsaPartialMyTicketsHeaderBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progress, @NonNull TextView tvInfo, @NonNull TextView tvLinkAnnual, @NonNull TextView tvRalvaRa) {
    this.rootView = rootView;
    this.progress = progress;
    this.tvInfo = tvInfo;
    this.tvLinkAnnual = tvLinkAnnual;
    this.tvRalvaRa = tvRalvaRa;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaPartialMyTicketsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaPartialMyTicketsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and then adding by hand means the root is inflated the same way
    // whether or not it ends up attached; a true flag needs a non-null parent.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_partial_my_tickets_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaPartialMyTicketsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run progress, tvInfo, tvLinkAnnual, tvRalvaRa; if both tvInfo and tvRalvaRa are
    // absent, the break happens at tvInfo and only that name is reported.
    missingId: {
      id = at.upstream.salsa.R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.tvLinkAnnual;
      TextView tvLinkAnnual = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkAnnual == null) {
        break missingId;
      }

      id = at.upstream.salsa.R.id.tvRalvaRa;
      TextView tvRalvaRa = ViewBindings.findChildViewById(rootView, id);
      if (tvRalvaRa == null) {
        break missingId;
      }

      return new SalsaPartialMyTicketsHeaderBinding((LinearLayout) rootView, progress, tvInfo, tvLinkAnnual, tvRalvaRa);
    }
    // getResourceName turns the id left by the failed lookup into a readable name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
