/*
 * Inflates or wraps the loading_list layout. It has a FrameLayout root holding a retry Button, a
 * message TextView, a RelativeLayout content area, a ProgressBar and a RecyclerView. Only the
 * three-argument inflate exists, so callers must pass a parent or null and say whether to attach.
 * inflate delegates to bind, which resolves five IDs in a fixed order and throws a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

/** Binding for R.layout.loading_list */
public final class LoadingListBinding implements ViewBinding {
    /**
     * Cast from rootView, so a root of another type makes bind throw ClassCastException, but only
     * after all five children were found.
     */
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final Button retryButton;

    @NonNull
    public final TextView message;

    @NonNull
    public final RelativeLayout content;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final RecyclerView list;

    /**
     * Arguments are stored as given; only bind checks that the views exist.
     */
    public LoadingListBinding(@NonNull FrameLayout root,
                              @NonNull Button retryButton,
                              @NonNull TextView message,
                              @NonNull RelativeLayout content,
                              @NonNull ProgressBar progress,
                              @NonNull RecyclerView list) {
        this.root = root; this.retryButton = retryButton; this.message = message; this.content = content; this.progress = progress; this.list = list;
    }

    @NonNull
    public static LoadingListBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The parent gives the root layout params without attaching it. Attaching is done with
        // addView only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.loading_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @SuppressWarnings("ConstantConditions")
    public static LoadingListBinding bind(@NonNull View rootView) {
        int id;

        // For a layout lacking both R.id.e and R.id.b5, the exception names R.id.e because that ID
        // is checked first.
        id = R.id.e;
        Button vRetryButton = ViewBindings.findChildViewById(rootView, id);
        if (vRetryButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.Z0;
        TextView vMessage = ViewBindings.findChildViewById(rootView, id);
        if (vMessage == null) {
            throw missingId(rootView, id);
        }

        // R.id.T2 must refer to a RelativeLayout in this layout. The lookup result is cast on
        // assignment, so a view of another type with this ID throws ClassCastException.
        id = R.id.T2;
        RelativeLayout vContent = ViewBindings.findChildViewById(rootView, id);
        if (vContent == null) {
            throw missingId(rootView, id);
        }

        id = R.id.p4;
        ProgressBar vProgress = ViewBindings.findChildViewById(rootView, id);
        if (vProgress == null) {
            throw missingId(rootView, id);
        }

        // The last check; once it passes, every field of the binding is non-null.
        id = R.id.b5;
        RecyclerView vList = ViewBindings.findChildViewById(rootView, id);
        if (vList == null) {
            throw missingId(rootView, id);
        }

        return new LoadingListBinding((FrameLayout) rootView, vRetryButton, vMessage, vContent, vProgress, vList);
    }

    /**
     * Returns the NullPointerException rather than throwing it, so each call site writes throw and
     * the compiler sees the branch end.
     */
    private static NullPointerException missingId(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() { return root; }
}
