/*
 * Binds a view with a ConstraintLayout root holding a Space and four TextViews, each found by ID.
 * bind looks them up in the order y5, g8, h8, l8, m8 and stops at the first absent one with a
 * NullPointerException naming it; otherwise it returns a holder with all five. Callers supply an
 * inflated view, since no inflate method is offered.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class SummaryRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * A Space draws nothing; it only occupies room in the layout.
     */
    @NonNull
    public final Space spacer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public static SummaryRowBinding bind(@NonNull View rootView) {
        // Even the Space is required. If R.id.y5 is absent, the method throws before any TextView
        // is looked up.
        int id = R.id.y5;
        Space spacer = ViewBindings.findChildViewById(rootView, id);
        if (spacer != null) {
            id = R.id.g8;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = R.id.h8;
                TextView detailText = ViewBindings.findChildViewById(rootView, id);
                if (detailText != null) {
                    id = R.id.l8;
                    TextView amountText = ViewBindings.findChildViewById(rootView, id);
                    if (amountText != null) {
                        id = R.id.m8;
                        // For example, with the four earlier views present and R.id.m8 absent, id
                        // equals R.id.m8 when control reaches the throw.
                        TextView statusText = ViewBindings.findChildViewById(rootView, id);
                        if (statusText != null) {
                            // A root that is not a ConstraintLayout throws ClassCastException
                            // here.
                            return new SummaryRowBinding((ConstraintLayout) rootView,
                                    (Space) spacer,
                                    (TextView) titleText,
                                    (TextView) detailText,
                                    (TextView) amountText,
                                    (TextView) statusText
                            );
                        }
                    }
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    /**
     * Assigns the six arguments without lookups or checks.
     */
    public SummaryRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull Space spacer,
            @NonNull TextView titleText,
            @NonNull TextView detailText,
            @NonNull TextView amountText,
            @NonNull TextView statusText) {
        this.root = rootView;
        this.spacer = spacer;
        this.titleText = titleText;
        this.detailText = detailText;
        this.amountText = amountText;
        this.statusText = statusText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
