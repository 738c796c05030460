/*
 * Wraps an inflated item row whose root is a ConstraintLayout holding two ImageViews, a
 * LinearLayout container and four TextViews for title, subtitle, price and badge. bind looks up
 * each child by ID in the order the fields are declared. It throws a NullPointerException naming
 * the first missing one, and otherwise returns a binding with direct references to all eight
 * views. This type is separate from ItemDetailBinding, the binding that other classes here nest.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class ItemDetailBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * The left and right icons use different IDs, R.id.o2 and R.id.p2; swapping those IDs in the
     * layout swaps which view each field points at.
     */
    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final TextView badgeText;

    /**
     * Arguments are stored as given with no checks; only bind verifies that the views exist.
     */
    public ItemDetailBinding2(@NonNull ConstraintLayout root,
                              @NonNull ImageView leftIcon,
                              @NonNull ImageView rightIcon,
                              @NonNull LinearLayout container,
                              @NonNull TextView titleText,
                              @NonNull TextView subtitleText,
                              @NonNull TextView priceText,
                              @NonNull TextView badgeText) {
        this.root = root; this.leftIcon = leftIcon; this.rightIcon = rightIcon; this.container = container; this.titleText = titleText; this.subtitleText = subtitleText; this.priceText = priceText; this.badgeText = badgeText;
    }

    @NonNull
    @SuppressWarnings("ConstantConditions")
    public static ItemDetailBinding2 bind(@NonNull View rootView) {
        int id;

        // Checked first, so a layout missing both R.id.o2 and R.id.Z7 reports R.id.o2.
        id = R.id.o2;
        ImageView vLeftIcon = ViewBindings.findChildViewById(rootView, id);
        if (vLeftIcon == null) {
            throw missingId(rootView, id);
        }

        id = R.id.p2;
        ImageView vRightIcon = ViewBindings.findChildViewById(rootView, id);
        if (vRightIcon == null) {
            throw missingId(rootView, id);
        }

        id = R.id.t3;
        LinearLayout vContainer = ViewBindings.findChildViewById(rootView, id);
        if (vContainer == null) {
            throw missingId(rootView, id);
        }

        // The generic lookup result is cast to TextView on assignment, so a view with this ID that
        // is not a TextView throws ClassCastException.
        id = R.id.W7;
        TextView vTitleText = ViewBindings.findChildViewById(rootView, id);
        if (vTitleText == null) {
            throw missingId(rootView, id);
        }

        id = R.id.X7;
        TextView vSubtitleText = ViewBindings.findChildViewById(rootView, id);
        if (vSubtitleText == null) {
            throw missingId(rootView, id);
        }

        id = R.id.Y7;
        TextView vPriceText = ViewBindings.findChildViewById(rootView, id);
        if (vPriceText == null) {
            throw missingId(rootView, id);
        }

        id = R.id.Z7;
        TextView vBadgeText = ViewBindings.findChildViewById(rootView, id);
        if (vBadgeText == null) {
            throw missingId(rootView, id);
        }

        // Every local is non-null here, because each null branch above throws.
        return new ItemDetailBinding2((ConstraintLayout) rootView, vLeftIcon, vRightIcon, vContainer, vTitleText, vSubtitleText, vPriceText, vBadgeText);
    }

    /**
     * getResourceName resolves the numeric ID to its name so the message says which view is
     * missing.
     */
    private static NullPointerException missingId(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return root; }
}
