/*
 * Holds the views of a FrameLayout root containing one button, with bind as its only factory
 * method. bind finds the button by id and throws a NullPointerException naming the resource if it
 * is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class SingleButtonBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final Button button;

    public SingleButtonBinding(@NonNull FrameLayout root, @NonNull Button button) {
        this.root = root;
        this.button = button;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static SingleButtonBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block exits early when the button is missing, leaving id set for the error
        // message.
        missingId: {
            id = R.id.single_button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws a ClassCastException.
            return new SingleButtonBinding((FrameLayout) rootView, button);
        }
        // getResourceName turns the failing id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
