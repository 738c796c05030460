/*
 * Wraps an inflated button layout in a ViewBinding that keeps its LinearLayout root, a Button and
 * a TextView as final fields. Both inflate overloads build the view tree and then pass it to bind.
 * bind looks up each child by ID and constructs the instance. Callers that already hold the
 * inflated view can call bind directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

/**
 * Holds the views of R.layout.button; the root must be a LinearLayout.
 */
public final class ButtonBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;

    @NonNull public final Button actionButton;

    @NonNull public final TextView captionText;

    public ButtonBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
            @NonNull TextView captionText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.captionText = captionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with no attaching means no parent layout params are applied to the root,
        // and the caller must place the returned root in a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false still lets the inflater build the root's layout params
        // from parent. Attaching is then done by hand, so bind always receives the layout's own
        // root rather than parent.
        View root = inflater.inflate(R.layout.button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonBinding bind(@NonNull View rootView) {
        // A missing child view breaks out to the exception below.
        int id;
        // When a lookup fails, the break skips the return, and id still holds the ID that was not
        // found. The message therefore names the first missing view in lookup order.
        missingId: {
            id = R.id.j0;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.P5;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // A root of any other view type fails this cast with a ClassCastException.
            return new ButtonBinding((LinearLayout) rootView, actionButton, captionText);
        }
        // getResourceName turns the int ID into its full "package:type/entry" resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
