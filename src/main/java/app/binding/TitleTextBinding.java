/*
 * Binds a RelativeLayout root to its single title text view, throwing a NullPointerException
 * naming tvTitle if that child is absent; the root cast happens after the lookup.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class TitleTextBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final TextView titleText;

    public TitleTextBinding(@NonNull RelativeLayout root, @NonNull TextView titleText) {
        this.root = root;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static TitleTextBinding bind(@NonNull View rootView) {
        // If tvTitle is missing, the exception is thrown before the RelativeLayout cast is tried.
        TextView titleText = ViewBindings.findChildViewById(rootView, R.id.tvTitle);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvTitle)));
        }

        // A root that is not a RelativeLayout fails here with ClassCastException, even though the
        // title view was found.
        return new TitleTextBinding((RelativeLayout) rootView, titleText);
    }
}
