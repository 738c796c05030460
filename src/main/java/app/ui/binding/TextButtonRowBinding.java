/*
 * Binds a LinearLayout row holding one text view and one button. bind looks up the text first,
 * then the button, and throws a NullPointerException naming whichever id is missing first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextButtonRowBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView text;

    @NonNull
    public final Button button;

    public TextButtonRowBinding(@NonNull LinearLayout rootView, @NonNull TextView text,
            @NonNull Button button) {
        this.rootView = rootView;
        this.text = text;
        this.button = button;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextButtonRowBinding bind(@NonNull View rootView) {

        // After a break, id holds row_text if the text is absent, otherwise row_button.
        int id;
        missingId: {
            id = at.upstream.salsa.R.id.row_text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.row_button;
            Button button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // The root is cast only after both lookups succeed; a non-LinearLayout root throws
            // ClassCastException here.
            return new TextButtonRowBinding((LinearLayout) rootView, text, button);
        }
        // getResourceName turns the stored id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
