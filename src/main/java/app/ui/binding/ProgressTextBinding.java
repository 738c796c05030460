/*
 * Wraps a progress layout whose RelativeLayout root holds a ProgressBar and a TextView, with the
 * same inflate-then-bind flow as LoadingBinding. A view tree that satisfies one class's child
 * lookups satisfies the other's as well. The two classes differ only in the layout passed to
 * inflate and in the binding type returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

/**
 * Uses the same child IDs as LoadingBinding but inflates R.layout.progress_text; both need a RelativeLayout
 * root.
 */
public final class ProgressTextBinding implements ViewBinding {
    @NonNull public final RelativeLayout rootView;

    @NonNull public final ProgressBar progressBar;

    @NonNull public final TextView messageText;

    public ProgressTextBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBar,
            @NonNull TextView messageText) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so parent only supplies layout params. The returned view is the
        // layout's own root, which bind casts to RelativeLayout.
        View root = inflater.inflate(R.layout.progress_text, parent, false);
        if (attachToParent) {
            // Attaching happens by hand and before bind, so the root is in parent even if bind
            // then throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressTextBinding bind(@NonNull View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        missingId: {
            id = R.id.i4;
            // A view found under this ID but of another class fails with a ClassCastException,
            // because the generic result is cast to the variable's type.
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.r8;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The cast is applied only after both children were found, so a missing child is
            // reported before a wrong root type.
            return new ProgressTextBinding((RelativeLayout) rootView, progressBar, messageText);
        }
        // id holds the ID of the lookup that failed, resolved here to its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
