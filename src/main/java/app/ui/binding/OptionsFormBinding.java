/*
 * Binds the options form, whose ScrollView root holds two check boxes, a ProgressButton and two
 * text views. The one-argument inflate delegates with no parent. The three-argument form inflates
 * unattached, optionally adds the root to the parent, and calls bind. bind looks up five child IDs
 * in order and returns a binding only when all five exist; otherwise it throws with the missing
 * ID's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;
import at.upstream.salsa.custom.ProgressButton;

public final class OptionsFormBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final CheckBox checkBox2;

    @NonNull
    public final ProgressButton progressButton;

    /**
     * bind sets this to the very instance held in rootView, so the two fields compare equal with
     * ==. The constructor itself accepts any two scroll views.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final TextView textView2;

    /**
     * The first and fifth arguments are stored separately in rootView and scrollView, and nothing
     * here checks how they relate.
     */
    public OptionsFormBinding(
            @NonNull ScrollView scrollView,
            @NonNull CheckBox checkBox,
            @NonNull CheckBox checkBox2,
            @NonNull ProgressButton progressButton,
            @NonNull ScrollView scrollView2,
            @NonNull TextView textView,
            @NonNull TextView textView2
    ) {
        this.rootView = scrollView;
        this.checkBox = checkBox;
        this.checkBox2 = checkBox2;
        this.progressButton = progressButton;
        this.scrollView = scrollView2;
        this.textView = textView;
        this.textView2 = textView2;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static OptionsFormBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means no layout params come from a parent and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionsFormBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroup,
            boolean attachToParent
    ) {
        // Attach is passed as false so that root is the inflated ScrollView. When attachToParent
        // is true, viewGroup must be non-null for addView.
        View root = inflater.inflate(R.layout.options_form, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptionsFormBinding bind(@NonNull View view) {
        // The lookup order is o0, p0, u4, L6, Z6. The root cast in the middle searches nothing and
        // can only fail with ClassCastException.
        int i = R.id.o0;
        CheckBox checkBox = ViewBindings.findChildViewById(view, i);
        if (checkBox != null) {
            i = R.id.p0;
            CheckBox checkBox2 = ViewBindings.findChildViewById(view, i);
            if (checkBox2 != null) {
                i = R.id.u4;
                // findChildViewById's result is cast at this assignment, so a view under u4 that
                // is not a ProgressButton raises ClassCastException rather than the missing-ID
                // exception.
                ProgressButton progressButton = ViewBindings.findChildViewById(view, i);
                if (progressButton != null) {
                    // The root scroll view is exposed both as root and as a named field.
                    ScrollView scrollView = (ScrollView) view;
                    i = R.id.L6;
                    TextView textView = ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        i = R.id.Z6;
                        TextView textView2 = ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            return new OptionsFormBinding(
                                    scrollView,
                                    checkBox,
                                    checkBox2,
                                    progressButton,
                                    scrollView,
                                    textView,
                                    textView2
                            );
                        }
                    }
                }
            }
        }
        // For example, when both check boxes and the button exist but L6 does not, i holds R.id.L6
        // and the message ends with its resource name.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
