/*
 * Binds an already inflated ConstraintLayout that carries two ImageViews, a LinearLayout and seven
 * TextViews, checking each in a fixed order. It has no inflate method. CardBinding reaches it by
 * calling bind on the view of its included section, so a failure here surfaces while a CardBinding
 * is being built. All eleven fields are final and set only by the constructor.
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

public final class ItemDetailBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    @NonNull public final ImageView iconOne;

    @NonNull public final ImageView iconTwo;

    @NonNull public final LinearLayout container;

    @NonNull public final TextView labelOne;

    @NonNull public final TextView labelTwo;

    @NonNull public final TextView labelThree;

    @NonNull public final TextView labelFour;

    @NonNull public final TextView labelFive;

    @NonNull public final TextView labelSix;

    @NonNull public final TextView labelSeven;

    public ItemDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconOne,
            @NonNull ImageView iconTwo, @NonNull LinearLayout container,
            @NonNull TextView labelOne, @NonNull TextView labelTwo, @NonNull TextView labelThree,
            @NonNull TextView labelFour, @NonNull TextView labelFive, @NonNull TextView labelSix,
            @NonNull TextView labelSeven) {
        this.rootView = rootView;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.container = container;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDetailBinding bind(@NonNull View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        // Each lookup assigns id first, so when a break leaves the block, id names exactly the
        // view that was absent.
        missingId: {
            id = R.id.j2;
            // The declared type drives the generic return of findChildViewById. A view with this
            // ID but a different class fails with a ClassCastException instead of a null result.
            ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
            if (iconOne == null) {
                break missingId;
            }

            id = R.id.k2;
            ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
            if (iconTwo == null) {
                break missingId;
            }

            id = R.id.O3;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // The seven labels are checked in the order shown. If two are missing, only the first
            // is reported. For example, with both the n7 and Q8 views absent, id is R.id.n7 when
            // the block is left, and the message names that resource.
            id = R.id.n7;
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = R.id.o7;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            id = R.id.p7;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }

            id = R.id.G8;
            TextView labelFour = ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }

            id = R.id.O8;
            TextView labelFive = ViewBindings.findChildViewById(rootView, id);
            if (labelFive == null) {
                break missingId;
            }

            id = R.id.P8;
            TextView labelSix = ViewBindings.findChildViewById(rootView, id);
            if (labelSix == null) {
                break missingId;
            }

            id = R.id.Q8;
            TextView labelSeven = ViewBindings.findChildViewById(rootView, id);
            if (labelSeven == null) {
                break missingId;
            }

            // The ConstraintLayout cast is the only check on the root's type. A root of another
            // class throws a ClassCastException after all children were found.
            return new ItemDetailBinding((ConstraintLayout) rootView, iconOne, iconTwo, container,
                    labelOne, labelTwo, labelThree, labelFour, labelFive, labelSix, labelSeven);
        }
        // getResourceName converts the numeric ID into its full resource name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
