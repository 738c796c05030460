/*
 * Binds a list-item view whose root is a LinearLayout to its checkbox and icon children, throwing
 * a NullPointerException that names the first missing id; getRoot returns the root.
 */
package app.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class FavoriteSelectItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CheckBox selectCheckBox;

    @NonNull
    public final ImageView favoriteIcon;

    public FavoriteSelectItemBinding(@NonNull LinearLayout root, @NonNull CheckBox selectCheckBox,
            @NonNull ImageView favoriteIcon) {
        this.root = root;
        this.selectCheckBox = selectCheckBox;
        this.favoriteIcon = favoriteIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FavoriteSelectItemBinding bind(@NonNull View rootView) {
        // The checkbox is checked before the icon, so if both are missing only
        // cbAddFavoriteSelectAction is reported.
        CheckBox checkBox = ViewBindings.findChildViewById(rootView, R.id.cbAddFavoriteSelectAction);
        if (checkBox == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cbAddFavoriteSelectAction)));
        }

        ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, R.id.ivAddFavoriteIcon);
        if (favoriteIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivAddFavoriteIcon)));
        }

        // The LinearLayout cast runs last, after both children were found, so a wrong root type
        // surfaces only then.
        return new FavoriteSelectItemBinding((LinearLayout) rootView, checkBox, favoriteIcon);
    }
}
