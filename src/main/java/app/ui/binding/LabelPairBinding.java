/*
 * Binds a view whose LinearLayout root holds two TextViews with IDs R.id.p8 and R.id.q8. bind
 * returns a holder only when both are present; otherwise it throws a NullPointerException with the
 * missing ID's resource name. Callers supply a view they inflated themselves.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class LabelPairBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public static LabelPairBinding bind(@NonNull View rootView) {
        // The first text is checked before the second, so if both are absent the error names
        // R.id.p8.
        int id = R.id.p8;
        TextView firstText = ViewBindings.findChildViewById(rootView, id);
        if (firstText != null) {
            id = R.id.q8;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText != null) {
                return new LabelPairBinding((LinearLayout) rootView, (TextView) firstText,
                        (TextView) secondText);
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    /**
     * Stores the views as given; calling it directly skips bind's lookups and checks.
     */
    public LabelPairBinding(@NonNull LinearLayout rootView, @NonNull TextView firstText,
            @NonNull TextView secondText) {
        this.root = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
