/*
 * Wraps an existing view whose LinearLayout root contains an ImageView, a Button and a TextView,
 * each found by ID. bind checks them in that order and throws naming the first absent ID. No
 * inflate method is offered, so the caller obtains the view and passes it to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class ImageActionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView labelText;

    @NonNull
    public static ImageActionBinding bind(@NonNull View rootView) {
        // id is overwritten just before each lookup. If R.id.f2 and R.id.j7 resolve but R.id.k7
        // does not, the exception names k7.
        int id = R.id.f2;
        ImageView imageView = ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.j7;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton != null) {
                id = R.id.k7;
                TextView labelText = ViewBindings.findChildViewById(rootView, id);
                if (labelText != null) {
                    // A root that is not a LinearLayout, or a child of the wrong class, throws
                    // ClassCastException instead of the NullPointerException below.
                    return new ImageActionBinding((LinearLayout) rootView, (ImageView) imageView, (Button) actionButton, (TextView) labelText);
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    /**
     * Assigns the views without lookups or null checks.
     */
    public ImageActionBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView,
            @NonNull Button actionButton, @NonNull TextView labelText) {
        this.root = rootView;
        this.imageView = imageView;
        this.actionButton = actionButton;
        this.labelText = labelText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
