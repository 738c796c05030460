/*
 * Gives typed access to an ImageView and a TextView that a layout inflates directly into the
 * caller's parent, with that parent serving as the binding's root. inflate attaches first and
 * binds second. bind can also be called on any view that already holds both children among its
 * descendants.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import at.upstream.salsa.R;

public final class IconTextBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView labelText;

    public IconTextBinding(@NonNull View rootView, @NonNull ImageView iconView,
            @NonNull TextView labelText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static IconTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Throws a NullPointerException with the message "parent" before inflating. Without a
        // parent, nothing would be attached and bind(parent) could not work.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches to parent, which is why the next line binds parent
        // rather than a returned child.
        inflater.inflate(R.layout.icon_text, parent);
        return bind(parent);
    }

    @NonNull
    public static IconTextBinding bind(@NonNull View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        // On a failed lookup, the break leaves id set to that lookup's ID, which the message after
        // the block reports.
        missingId: {
            id = R.id.i2;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.E7;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // The root is kept as the plain View passed in, so no cast can fail at this point.
            return new IconTextBinding(rootView, iconView, labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
