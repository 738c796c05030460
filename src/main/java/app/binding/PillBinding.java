/*
 * Binds a CardView-rooted pill view to its inner layout, image and text. bind keeps the id
 * currently being searched in one variable and ends with a single throw, so any failed lookup is
 * reported through the same statement.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class PillBinding implements ViewBinding{
    @NonNull
    public final CardView rootAlias;

    @NonNull
    public final CardView root;

    @NonNull
    public final LinearLayout pillLayout;

    @NonNull
    public final ImageView pillImage;

    @NonNull
    public final TextView pillText;

    public PillBinding(@NonNull CardView root, @NonNull CardView rootAlias, @NonNull LinearLayout pillLayout,
            @NonNull ImageView pillImage, @NonNull TextView pillText) {
        this.root = root;
        this.rootAlias = rootAlias;
        this.pillLayout = pillLayout;
        this.pillImage = pillImage;
        this.pillText = pillText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static PillBinding bind(@NonNull View rootView) {
        // The cast runs first, so a root that is not a CardView throws ClassCastException before
        // any child is searched.
        CardView cv = (CardView) rootView;
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.ll_pill;
        // missingId is set just before each lookup, so the throw reports whichever view stopped
        // the chain; for example, if ll_pill and pill_image are found but pill_text is not,
        // missingId holds pill_text.
        LinearLayout llPill =  ViewBindings.findChildViewById(rootView, R.id.ll_pill);
        if (llPill != null) {
            missingId = R.id.pill_image;
            ImageView ivPill =  ViewBindings.findChildViewById(rootView, R.id.pill_image);
            if (ivPill != null) {
                missingId = R.id.pill_text;
                TextView tvPill =  ViewBindings.findChildViewById(rootView, R.id.pill_text);
                if (tvPill != null) {
                    // The only return path requires all three views to be non-null; every other
                    // path falls through to the throw. The root is passed twice, so root and
                    // rootAlias are one object.
                    return new PillBinding(
                            cv,
                            cv,
                            llPill,
                            ivPill,
                            tvPill
                    );
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(missingId)));
    }
}
