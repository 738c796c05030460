/*
 * Wraps an inflated list row whose root is a LinearLayout with an image, two TextViews and two
 * included layouts. The toolbar and footer are found by ID and passed to ItemDetailBinding.bind
 * and ViewPairBinding.bind. The result holds those nested bindings alongside direct view
 * references. Lookups run in a fixed order and stop at the first missing ID with a
 * NullPointerException that names it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class ListItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView image;

    /**
     * Bound from the child with R.id.Q2, the same ID HeaderContentBinding uses for its toolbar.
     */
    @NonNull
    public final ItemDetailBinding toolbar;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    /**
     * A nested binding for the footer include; its own views are reached through it.
     */
    @NonNull
    public final ViewPairBinding footer;

    public ListItemBinding(@NonNull LinearLayout root,
                           @NonNull ImageView image,
                           @NonNull ItemDetailBinding toolbar,
                           @NonNull TextView title,
                           @NonNull TextView subtitle,
                           @NonNull ViewPairBinding footer) {
        this.root = root; this.image = image; this.toolbar = toolbar; this.title = title; this.subtitle = subtitle; this.footer = footer;
    }

    @NonNull
    @SuppressWarnings("ConstantConditions")
    public static ListItemBinding bind(@NonNull View rootView) {
        int id;

        id = R.id.j2;
        ImageView vImage = ViewBindings.findChildViewById(rootView, id);
        if (vImage == null) {
            throw missingId(rootView, id);
        }

        // The nested bind runs as soon as the toolbar is found, so an error inside
        // ItemDetailBinding.bind surfaces before title, subtitle and footer are checked.
        id = R.id.Q2;
        View vToolbar = ViewBindings.findChildViewById(rootView, id);
        ItemDetailBinding bToolbar = null;
        if (vToolbar != null) {
            bToolbar = ItemDetailBinding.bind(vToolbar);
        } else {
            throw missingId(rootView, id);
        }

        id = R.id.t7;
        TextView vTitle = ViewBindings.findChildViewById(rootView, id);
        if (vTitle == null) {
            throw missingId(rootView, id);
        }

        id = R.id.Q7;
        TextView vSubtitle = ViewBindings.findChildViewById(rootView, id);
        if (vSubtitle == null) {
            throw missingId(rootView, id);
        }

        // The footer is the last lookup, so a layout missing both R.id.t7 and R.id.f9 reports
        // R.id.t7.
        id = R.id.f9;
        View vFooter = ViewBindings.findChildViewById(rootView, id);
        ViewPairBinding bFooter = null;
        if (vFooter != null) {
            bFooter = ViewPairBinding.bind(vFooter);
        } else {
            throw missingId(rootView, id);
        }

        // A root that is not a LinearLayout fails this cast only after all five children were
        // found and bound.
        return new ListItemBinding((LinearLayout) rootView, vImage, bToolbar, vTitle, vSubtitle, bFooter);
    }

    private static NullPointerException missingId(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() { return root; }
}
