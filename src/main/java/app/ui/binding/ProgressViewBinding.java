/*
 * Binds a small progress layout: a ConstraintLayout root holding a progress bar and its text
 * label. The one-argument inflate delegates to the three-argument form with no parent. That form
 * inflates progress_view and hands the root to bind. bind resolves both children by id and throws
 * a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView progressText;

    public ProgressViewBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
            @NonNull TextView progressText) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.progressText = progressText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressViewBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the view gets no layout params from a parent and stays
        // detached; the caller must add it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {

        // false keeps the inflater from attaching, so the returned view is the layout root that
        // bind expects.
        View root = inflater.inflate(at.upstream.salsa.R.layout.progress_view, parent, false);

        // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ProgressViewBinding bind(@NonNull View rootView) {

        // id is updated before each lookup so the throw below can name the failing one.
        int id;
        missingId: {
            id = at.upstream.salsa.R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.progress_text;
            TextView progressText = ViewBindings.findChildViewById(rootView, id);
            if (progressText == null) {
                break missingId;
            }

            // The root is cast only after both children are found; a non-ConstraintLayout root
            // throws ClassCastException.
            return new ProgressViewBinding((ConstraintLayout) rootView, progressBar, progressText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
