/*
 * Binds a CoordinatorLayout screen holding a FrameLayout container, an image, a MaterialToolbar
 * and a title text view. inflate creates the tree from toolbar_screen, optionally adds it to a
 * parent, and passes it to bind. bind resolves the four children in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. Callers reach the root through getRoot
 * and the children through the final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

public final class ToolbarScreenBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView image;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final TextView title;

    /**
     * Stores the references as given; the non-null guarantee comes from bind, not from checks
     * here.
     */
    public ToolbarScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout container,
            @NonNull ImageView image, @NonNull MaterialToolbar toolbar, @NonNull TextView title) {
        this.rootView = rootView;
        this.container = container;
        this.image = image;
        this.toolbar = toolbar;
        this.title = title;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the view carries no parent layout params
        // until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {

        // false keeps the inflater from attaching, so bind receives the layout root rather than
        // parent.
        View root = inflater.inflate(at.upstream.salsa.R.layout.toolbar_screen, parent, false);

        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ToolbarScreenBinding bind(@NonNull View rootView) {

        // id always holds the last id tried, so a missing toolbar, for example, leaves it at
        // toolbar_screen_toolbar for the throw below.
        int id;
        missingId: {
            id = at.upstream.salsa.R.id.toolbar_screen_container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.toolbar_screen_image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.toolbar_screen_toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.toolbar_screen_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast only after all four children are found; a root of another type
            // throws ClassCastException.
            return new ToolbarScreenBinding((CoordinatorLayout) rootView, container, image, toolbar, title);
        }
        // The message carries the full resource name of the first child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
