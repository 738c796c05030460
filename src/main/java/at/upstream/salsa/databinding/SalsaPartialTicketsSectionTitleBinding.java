/*
 * Binds a section title view: a LinearLayout root holding one text view, fetched by id. inflate
 * builds the view from its layout resource and passes it to bind, which throws naming tvTitle if
 * that view is absent.
 */
package at.upstream.salsa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for salsa_partial_tickets_section_title.xml; written by hand in the form the view-binding generator gives.
 */
public final class SalsaPartialTicketsSectionTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  private SalsaPartialTicketsSectionTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SalsaPartialTicketsSectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned unattached and without layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalsaPartialTicketsSectionTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent adds the root with addView, which needs a non-null parent.
    View root = inflater.inflate(at.upstream.salsa.R.layout.salsa_partial_tickets_section_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalsaPartialTicketsSectionTitleBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id is R.id.tvTitle whenever the break is taken.
    missingId: {
      id = at.upstream.salsa.R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The given root must itself be a LinearLayout; otherwise this cast throws.
      return new SalsaPartialTicketsSectionTitleBinding((LinearLayout) rootView, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
