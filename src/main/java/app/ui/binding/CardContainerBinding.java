/*
 * Holds typed references to a LinearLayout root and the card nested inside it, built by bind from
 * a view that is already inflated. bind looks up one child by resource ID, passes that child to
 * CardItemBinding2.bind and wraps both results in a new instance; if the child is missing, it
 * throws an exception that names the ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class CardContainerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CardItemBinding2 cardItem;

    public CardContainerBinding(
            @NonNull LinearLayout rootView,
            @NonNull CardItemBinding2 cardItem
    ) {
        this.rootView = rootView;
        this.cardItem = cardItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CardContainerBinding bind(@NonNull View view) {
        // If the lookup returns null, the searched ID's resource name goes into the message; the
        // final cast assumes the passed view is a LinearLayout.
        int i = R.id.R2;
        View card = ViewBindings.findChildViewById(view, i);
        if (card == null) {
            String missingId = view.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        CardItemBinding2 cardItemBinding2 = CardItemBinding2.bind(card);
        return new CardContainerBinding((LinearLayout)view, cardItemBinding2);
    }
}
