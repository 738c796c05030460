/*
 * Holds the views of the progress_list layout: a FrameLayout root with a progress bar, an
 * EpoxyRecyclerView, a button and a footer LinearLayout. inflate creates the layout and passes its
 * root to bind, which resolves those children by id in a fixed order. bind throws a
 * NullPointerException naming the first missing resource. The container field is not looked up; in
 * bindings made by bind it is the root view itself, so root and container refer to the same
 * FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class ProgressListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final EpoxyRecyclerView list;
    @NonNull
    public final Button button;
    /**
     * In bindings created by bind this is the same object as root, so changes made through either
     * field affect the one view.
     */
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final LinearLayout footer;

    public ProgressListBinding(@NonNull FrameLayout root, @NonNull ProgressBar progressBar,
        @NonNull EpoxyRecyclerView list, @NonNull Button button, @NonNull FrameLayout container,
        @NonNull LinearLayout footer) {
        this.root = root;
        this.progressBar = progressBar;
        this.list = list;
        this.button = button;
        this.container = container;
        this.footer = footer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProgressListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so bind gets the layout's own root, while a non-null parent
        // still supplies layout parameters.
        View root = inflater.inflate(R.layout.progress_list, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressListBinding bind(@NonNull View rootView) {
        int id;
        // Any missing view breaks out here, with id naming the lookup that failed.
        missingId: {
            id = R.id.progress_list_progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.progress_list_recycler;
            EpoxyRecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.progress_list_button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // The root view doubles as the container
            FrameLayout container = (FrameLayout) rootView;
            // The footer is looked up after the container cast, so a root that is not a
            // FrameLayout throws a ClassCastException before a missing footer can be reported.
            id = R.id.progress_list_footer;
            LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            // root and container receive the same rootView, cast twice.
            return new ProgressListBinding((FrameLayout) rootView, progressBar, list, button,
                container, footer);
        }
        // getResourceName turns the failing id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
