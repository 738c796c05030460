/*
 * Binds a view whose ConstraintLayout root holds six TextViews, each found by ID in the order H7,
 * I7, j8, n8, W8, X8. bind returns a holder only if all six exist; the first absent one ends the
 * chain and is named in a NullPointerException. The holder exposes the six views and the root to a
 * caller that passes in a view it inflated itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

/**
 * Each field is final and holds a plain TextView reference; nothing here sets or reads their text.
 */
public final class TextGridBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView distanceText;

    @NonNull
    public final TextView caloriesText;

    @NonNull
    public final TextView paceText;

    @NonNull
    public static TextGridBinding bind(@NonNull View rootView) {
        // id is overwritten just before each lookup so the throw below reports the one that
        // failed. If R.id.H7 and R.id.I7 are found but R.id.j8 is not, the message names j8 and
        // the last three IDs are never checked.
        int id = R.id.H7;
        // A view with this ID that is not a TextView throws ClassCastException here instead of the
        // NullPointerException.
        TextView dateText = ViewBindings.findChildViewById(rootView, id);
        if (dateText != null) {
            id = R.id.I7;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText != null) {
                id = R.id.j8;
                TextView durationText = ViewBindings.findChildViewById(rootView, id);
                if (durationText != null) {
                    id = R.id.n8;
                    TextView distanceText = ViewBindings.findChildViewById(rootView, id);
                    if (distanceText != null) {
                        id = R.id.W8;
                        TextView caloriesText = ViewBindings.findChildViewById(rootView, id);
                        if (caloriesText != null) {
                            id = R.id.X8;
                            TextView paceText = ViewBindings.findChildViewById(rootView, id);
                            if (paceText != null) {
                                // rootView must be a ConstraintLayout; this cast runs only after
                                // all six lookups succeed.
                                return new TextGridBinding((ConstraintLayout) rootView,
                                        (TextView) dateText,
                                        (TextView) timeText,
                                        (TextView) durationText,
                                        (TextView) distanceText,
                                        (TextView) caloriesText,
                                        (TextView) paceText
                                );
                            }
                        }
                    }
                }
            }
        }

        // Reached only from a failed null check; the resource name of id is appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    /**
     * Stores the root and the six text views as given, with no lookups or null checks.
     */
    public TextGridBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateText,
            @NonNull TextView timeText, @NonNull TextView durationText,
            @NonNull TextView distanceText, @NonNull TextView caloriesText,
            @NonNull TextView paceText) {
        this.root = rootView;
        this.dateText = dateText;
        this.timeText = timeText;
        this.durationText = durationText;
        this.distanceText = distanceText;
        this.caloriesText = caloriesText;
        this.paceText = paceText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
