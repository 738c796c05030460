/*
 * Binds an already inflated card whose root is a MaterialCardView to a nested ItemDetailBinding
 * and a LinearLayout container. No inflate method is offered, so callers pass in a view built
 * elsewhere. The included section's view is found first and bound through ItemDetailBinding.bind,
 * which checks its own children before the container lookup runs.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.google.android.material.card.MaterialCardView;

public final class CardBinding implements ViewBinding {
    @NonNull public final MaterialCardView rootView;

    @NonNull public final ItemDetailBinding includedSection;

    @NonNull public final LinearLayout container;

    public CardBinding(@NonNull MaterialCardView rootView,
            @NonNull ItemDetailBinding includedSection, @NonNull LinearLayout container) {
        this.rootView = rootView;
        this.includedSection = includedSection;
        this.container = container;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardBinding bind(@NonNull View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        missingId: {
            id = R.id.Q2;
            View includedSection = ViewBindings.findChildViewById(rootView, id);
            if (includedSection == null) {
                break missingId;
            }
            // If a child inside the included section is missing, ItemDetailBinding.bind throws
            // with that child's ID, not with this method's message. The included view must also be
            // a ConstraintLayout to pass that bind's cast.
            ItemDetailBinding binding_includedSection = ItemDetailBinding.bind(includedSection);

            id = R.id.N3;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // Only this cast checks the root's type; the constructor stores each reference as
            // given.
            return new CardBinding((MaterialCardView) rootView, binding_includedSection, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
