/*
 * Holds direct references to the views of the epoxy_list_layout layout: a FrameLayout root with a
 * button, two LinearLayouts and an EpoxyRecyclerView. inflate creates the layout and hands its
 * root to bind, which looks each child up by id in a fixed order. bind stops at the first child it
 * cannot find and throws a NullPointerException that names that view's resource. Once an instance
 * is built, all five fields are final.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class EpoxyListLayoutBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final Button button;
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final LinearLayout secondLayout;
    @NonNull
    public final EpoxyRecyclerView list;

    public EpoxyListLayoutBinding(@NonNull FrameLayout root, @NonNull Button button,
        @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout,
        @NonNull EpoxyRecyclerView list) {
        this.root = root;
        this.button = button;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.list = list;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static EpoxyListLayoutBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets a non-null parent supply layout
        // parameters. Attaching is done by hand below so that bind always receives the inflated
        // root itself rather than the parent.
        View root = inflater.inflate(R.layout.epoxy_list_layout, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null or this call fails.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EpoxyListLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives one exit for every missing view, and id keeps the last id tried,
        // which is the one reported.
        missingId: {
            id = R.id.epoxy_list_button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.epoxy_list_first_layout;
            LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = R.id.epoxy_list_second_layout;
            LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLayout == null) {
                break missingId;
            }

            id = R.id.epoxy_list_recycler;
            EpoxyRecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws a ClassCastException.
            return new EpoxyListLayoutBinding((FrameLayout) rootView, button, firstLayout,
                secondLayout, list);
        }
        // getResourceName turns the failing numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
