/*
 * Binds a view with a LinearLayout root and a single required divider child, which bind looks up
 * by id. If the child is absent, bind throws with the id's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class ItemDividerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final View itemDivider;

    public ItemDividerBinding(@NonNull LinearLayout rootView,
            @NonNull View itemDivider) {
        this.rootView = rootView;
        this.itemDivider = itemDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDividerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The layout id is vItemDivider while the field is itemDivider. With only one lookup,
            // any error message always names this id.
            id = R.id.vItemDivider;
            View itemDivider = ViewBindings.findChildViewById(rootView, id);
            if (itemDivider == null) {
                break missingId;
            }

            return new ItemDividerBinding((LinearLayout) rootView, itemDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
