/*
 * Binds a material card view to its two image children and four text children, so callers can
 * reach them as final fields. bind searches the card for each child ID in a fixed order and stops
 * at the first one it does not find; it builds the binding only when all six are present. The
 * nested checks share one variable that holds the ID being searched, and the failure path turns it
 * into a readable resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.google.android.material.card.MaterialCardView;

public final class CardItemBinding2 implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    /**
     * Each argument is stored in the field at the same position: the first image goes to
     * imageView, the second to imageView2, and the four text arguments fill textView through
     * textView4 in order.
     */
    public CardItemBinding2(
            @NonNull MaterialCardView rootView,
            @NonNull ImageView carImage,
            @NonNull ImageView carBadge,
            @NonNull TextView carName,
            @NonNull TextView carCompany,
            @NonNull TextView carPrice,
            @NonNull TextView carDate
    ) {
        this.rootView = rootView;
        this.imageView = carImage;
        this.imageView2 = carBadge;
        this.textView = carName;
        this.textView2 = carCompany;
        this.textView3 = carPrice;
        this.textView4 = carDate;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CardItemBinding2 bind(@NonNull View view) {
        // i is reassigned before every lookup, so on failure it still holds that lookup's ID. For
        // example, if g2 and j2 are found but r7 is not, the exception names r7's resource.
        int i = R.id.g2;
        ImageView imageView = ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.j2;
            ImageView imageView2 = ViewBindings.findChildViewById(view, i);
            if (imageView2 != null) {
                i = R.id.r7;
                TextView textView = ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = R.id.s7;
                    TextView textView2 = ViewBindings.findChildViewById(view, i);
                    if (textView2 != null) {
                        i = R.id.t7;
                        TextView textView3 = ViewBindings.findChildViewById(view, i);
                        if (textView3 != null) {
                            i = R.id.u7;
                            TextView textView4 = ViewBindings.findChildViewById(view, i);
                            if (textView4 != null) {
                                // The root is cast to MaterialCardView, so a root of another view
                                // type raises ClassCastException only after all six children were
                                // found.
                                return new CardItemBinding2(
                                        (MaterialCardView)view,
                                        imageView,
                                        imageView2,
                                        textView,
                                        textView2,
                                        textView3,
                                        textView4
                                );
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null; getResourceName resolves the integer
        // ID to its package:type/name form for the message.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
