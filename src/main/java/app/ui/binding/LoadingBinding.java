/*
 * Wraps a loading layout rooted in a RelativeLayout that holds a ProgressBar and a TextView. Only
 * the three-argument inflate is provided, so callers must state the parent and whether to attach.
 * It inflates, optionally attaches, and then binds the layout's own root.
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
 * Holds the views of R.layout.loading; bind fails unless both children exist below the root.
 */
public final class LoadingBinding implements ViewBinding {
    @NonNull public final RelativeLayout rootView;

    @NonNull public final ProgressBar progressBar;

    @NonNull public final TextView messageText;

    public LoadingBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressBar,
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
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout params from parent while
        // returning the layout's own root. That root is what bind needs for its RelativeLayout
        // cast.
        View root = inflater.inflate(R.layout.loading, parent, false);
        if (attachToParent) {
            // The root is added to parent before bind runs, so a failed bind leaves the view
            // already attached.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        missingId: {
            id = R.id.i4;
            // The variable's type sets the generic return type, so a child with this ID but
            // another class throws a ClassCastException instead of returning null.
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.r8;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The cast comes after both lookups, so a missing child is reported before a wrong
            // root type is.
            return new LoadingBinding((RelativeLayout) rootView, progressBar, messageText);
        }
        // id still holds the ID of the failed lookup, and getResourceName turns it into a readable
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
