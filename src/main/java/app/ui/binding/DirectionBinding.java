/*
 * Gives typed access to an arrow view and a distance text view that the layout inflates straight
 * into a caller's parent. As in IconTextBinding, the parent itself is the binding's root, not a
 * view created by the layout. No cast is applied to it. inflate attaches first and binds second.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.SalsaDirectionArrowView;
import at.upstream.salsa.custom.SalsaDistanceTextView;

public final class DirectionBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final SalsaDirectionArrowView arrowView;

    @NonNull
    public final SalsaDistanceTextView distanceView;

    public DirectionBinding(@NonNull View rootView, @NonNull SalsaDirectionArrowView arrowView,
            @NonNull SalsaDistanceTextView distanceView) {
        this.rootView = rootView;
        this.arrowView = arrowView;
        this.distanceView = distanceView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DirectionBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Fails at once with a NullPointerException carrying the message "parent". With a null
        // parent, the two-argument inflate would attach nothing and bind would find no children to
        // search.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the layout's views to parent, so they become its
        // descendants and bind(parent) can find them there.
        inflater.inflate(R.layout.direction, parent);
        return bind(parent);
    }

    @NonNull
    public static DirectionBinding bind(@NonNull View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        missingId: {
            id = R.id.j5;
            // findChildViewById takes its return type from this variable, so a view with this ID
            // but a different class fails with a ClassCastException instead of returning null.
            SalsaDirectionArrowView arrowView = ViewBindings.findChildViewById(rootView, id);
            if (arrowView == null) {
                break missingId;
            }

            id = R.id.k5;
            SalsaDistanceTextView distanceView = ViewBindings.findChildViewById(rootView, id);
            if (distanceView == null) {
                break missingId;
            }

            // rootView is stored as received, so any View type is accepted as root here.
            return new DirectionBinding(rootView, arrowView, distanceView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
