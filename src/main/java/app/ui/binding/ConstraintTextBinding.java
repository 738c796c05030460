/*
 * Exposes three text views inside a ConstraintLayout root as fields. bind looks up the three IDs
 * in sequence and builds the binding only if each one exists. The first missing ID ends the search
 * and is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class ConstraintTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    public ConstraintTextBinding(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull TextView textView,
            @NonNull TextView textView2,
            @NonNull TextView textView3
    ) {
        this.rootView = constraintLayout;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ConstraintTextBinding bind(@NonNull View view) {
        // The lookups run in the order M7, N7, P7, so when several are missing, only the earliest
        // one is reported.
        int i = R.id.M7;
        TextView textView = ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            i = R.id.N7;
            TextView textView2 = ViewBindings.findChildViewById(view, i);
            if (textView2 != null) {
                i = R.id.P7;
                TextView textView3 = ViewBindings.findChildViewById(view, i);
                if (textView3 != null) {
                    // The root is never searched for; it is the passed view itself, cast to
                    // ConstraintLayout.
                    return new ConstraintTextBinding(
                            (ConstraintLayout)view,
                            textView,
                            textView2,
                            textView3
                    );
                }
            }
        }
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
