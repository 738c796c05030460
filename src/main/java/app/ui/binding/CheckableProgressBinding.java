/*
 * Binds the checkable_progress layout. inflate creates the view tree and passes it to bind. bind
 * looks up five required child views by ID in a fixed order and throws naming the first one that
 * is absent. The constructor only stores views that have already been found, so a holder from bind
 * has non-null references for two check boxes, a details container, a progress bar and a
 * ProgressButton. getRoot returns the outer FrameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.ProgressButton;

/**
 * Each public field is final and set once from the constructor arguments.
 */
public final class CheckableProgressBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final CheckBox checkBoxFirst;

    @NonNull
    public final CheckBox checkBoxSecond;

    @NonNull
    public final LinearLayout detailsLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ProgressButton progressButton;

    @NonNull
    public static CheckableProgressBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null it still holds that
        // view's ID for the error below. For example, if R.id.o0 is found but R.id.p0 is not, the
        // message names p0's resource.
        int id = R.id.o0;
        // The generic result is assigned to a CheckBox, so a view with this ID but of another
        // class fails with ClassCastException rather than reaching the null check.
        CheckBox checkBoxFirst = ViewBindings.findChildViewById(rootView, id);
        if (checkBoxFirst != null) {
            id = R.id.p0;
            CheckBox checkBoxSecond = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxSecond != null) {
                id = R.id.B3;
                LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
                if (detailsLayout != null) {
                    id = R.id.k4;
                    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                    if (progressBar != null) {
                        id = R.id.m4;
                        ProgressButton progressButton = ViewBindings.findChildViewById(rootView, id);
                        if (progressButton != null) {
                            // rootView itself must be a FrameLayout, or this cast throws
                            // ClassCastException after all five children were found.
                            return new CheckableProgressBinding((FrameLayout) rootView,
                                    (CheckBox) checkBoxFirst,
                                    (CheckBox) checkBoxSecond,
                                    (LinearLayout) detailsLayout,
                                    (ProgressBar) progressBar,
                                    (ProgressButton) progressButton
                            );
                        }
                    }
                }
            }
        }

        // Reached only when one lookup returned null; getResourceName turns the numeric ID into
        // its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull
    public static CheckableProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than parent,
        // which is the view bind needs; parent, when given, still supplies the layout params.
        View root = inflater.inflate(R.layout.checkable_progress, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return CheckableProgressBinding.bind(root);
    }

    public CheckableProgressBinding(@NonNull FrameLayout rootView,
            @NonNull CheckBox checkBoxFirst,
            @NonNull CheckBox checkBoxSecond,
            @NonNull LinearLayout detailsLayout,
            @NonNull ProgressBar progressBar,
            @NonNull ProgressButton progressButton) {
        this.root = rootView;
        this.checkBoxFirst = checkBoxFirst;
        this.checkBoxSecond = checkBoxSecond;
        this.detailsLayout = detailsLayout;
        this.progressBar = progressBar;
        this.progressButton = progressButton;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
