/*
 * Binds a ConstraintLayout row holding an icon and five text views, and exposes the root twice, as
 * rootView and as container. bind casts the root first, then resolves the six children by id in
 * order. It throws a NullPointerException naming the first id it cannot find. Both root parameters
 * receive the same object, so changes made through container and through getRoot act on one view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InfoRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * When built by bind this is the same reference as rootView, not a separate child view.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final TextView fifthText;

    /**
     * Takes the root and container separately, but bind passes one object for both.
     */
    public InfoRowBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout container, @NonNull ImageView icon, @NonNull TextView firstText,
            @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText,
            @NonNull TextView fifthText) {
        this.rootView = rootView;
        this.container = container;
        this.icon = icon;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoRowBinding bind(@NonNull View rootView) {

        // The root layout is also exposed as the container
        ConstraintLayout container = (ConstraintLayout) rootView;

        // The cast above runs before any lookup, so a root of the wrong type throws
        // ClassCastException even when children are also missing. The container needs no id lookup
        // because it is the root itself.
        int id;
        missingId: {
            id = at.upstream.salsa.R.id.info_icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.info_first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.info_second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.info_third_text;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.info_fourth_text;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            // fifthText is the last lookup, so it is reported missing only when the icon and the
            // first four texts all exist.
            id = at.upstream.salsa.R.id.info_fifth_text;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            // container fills both root parameters, which makes rootView and container identical.
            return new InfoRowBinding(container, container, icon, firstText, secondText, thirdText, fourthText,
                fifthText);
        }
        // id still holds the failed lookup, so the message names that child's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
