/*
 * Holds typed references to a card layout's root and its four children: an icon and three text
 * views. bind looks each child up by id in a fixed order and builds the binding only when all four
 * are found. getRoot returns the card so it can be added to a parent. A missing child stops
 * construction with a NullPointerException that names its id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

public final class CardItemBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView detail;

    public CardItemBinding(@NonNull MaterialCardView rootView, @NonNull ImageView icon,
            @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView detail) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {

        // id always holds the last id tried, so a break names exactly the missing child; e.g. if
        // the icon is found but the title is absent, id is left at card_title.
        int id;
        missingId: {
            id = at.upstream.salsa.R.id.card_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.card_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.card_subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.card_detail;
            TextView detail = ViewBindings.findChildViewById(rootView, id);
            if (detail == null) {
                break missingId;
            }

            // The cast runs only after all four lookups succeed, so a root that is not a
            // MaterialCardView throws ClassCastException instead of the missing-id error.
            return new CardItemBinding((MaterialCardView) rootView, icon, title, subtitle, detail);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
