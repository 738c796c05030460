/*
 * Binds a LinearLayout-rooted view that contains a nested header binding, three LinearLayout
 * groups, three RadioButtons and four TextViews. bind first finds the header view by ID and passes
 * it to RelativeTextBinding.bind, so the header's own children are resolved before any sibling
 * here is looked up. The remaining ten lookups run in a nested chain, and the first null one ends
 * it with a NullPointerException naming that ID. The constructor stores the nested binding and the
 * views as given, and getRoot returns the outer LinearLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class RadioOptionsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    /**
     * Holds the RelativeTextBinding built from the view at R.id.U2, not that view itself.
     */
    @NonNull
    public final RelativeTextBinding header;

    @NonNull
    public final LinearLayout sortGroup;

    @NonNull
    public final LinearLayout filterGroup;

    @NonNull
    public final LinearLayout rangeGroup;

    @NonNull
    public final RadioButton radioFirst;

    @NonNull
    public final RadioButton radioSecond;

    @NonNull
    public final RadioButton radioThird;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public static RadioOptionsBinding bind(@NonNull View rootView) {
        int id = R.id.U2;
        // The header is fetched as a plain View and not cast; what it must contain is checked by
        // RelativeTextBinding.bind.
        View header = ViewBindings.findChildViewById(rootView, id);
        if (header != null) {
            // Any exception thrown inside RelativeTextBinding.bind propagates out unchanged,
            // before R.id.z3 or any later ID is checked, and it does not go through the missing-ID
            // message below.
            RelativeTextBinding headerBinding = RelativeTextBinding.bind(header);
            id = R.id.z3;
            LinearLayout sortGroup = ViewBindings.findChildViewById(rootView, id);
            if (sortGroup != null) {
                id = R.id.H3;
                LinearLayout filterGroup = ViewBindings.findChildViewById(rootView, id);
                if (filterGroup != null) {
                    id = R.id.Q3;
                    LinearLayout rangeGroup = ViewBindings.findChildViewById(rootView, id);
                    if (rangeGroup != null) {
                        id = R.id.D4;
                        // The radio buttons are looked up as D4, E4, F4. If D4 and E4 are found
                        // but F4 is not, the exception names F4 and no TextView is looked up.
                        RadioButton radioFirst = ViewBindings.findChildViewById(rootView, id);
                        if (radioFirst != null) {
                            id = R.id.E4;
                            RadioButton radioSecond = ViewBindings.findChildViewById(rootView, id);
                            if (radioSecond != null) {
                                id = R.id.F4;
                                RadioButton radioThird = ViewBindings.findChildViewById(rootView, id);
                                if (radioThird != null) {
                                    id = R.id.a7;
                                    TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                    if (titleText != null) {
                                        id = R.id.b7;
                                        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                        if (subtitleText != null) {
                                            id = R.id.c7;
                                            TextView valueText = ViewBindings.findChildViewById(rootView, id);
                                            if (valueText != null) {
                                                id = R.id.a8;
                                                // R.id.a8 is the tenth and last lookup after the
                                                // header; the holder is built only when it is found.
                                                TextView hintText = ViewBindings.findChildViewById(rootView, id);
                                                if (hintText != null) {
                                                    // rootView must be a LinearLayout; headerBinding is
                                                    // passed as the nested binding that has already been
                                                    // built.
                                                    return new RadioOptionsBinding((LinearLayout) rootView,
                                                            headerBinding,
                                                            (LinearLayout) sortGroup,
                                                            (LinearLayout) filterGroup,
                                                            (LinearLayout) rangeGroup,
                                                            (RadioButton) radioFirst,
                                                            (RadioButton) radioSecond,
                                                            (RadioButton) radioThird,
                                                            (TextView) titleText,
                                                            (TextView) subtitleText,
                                                            (TextView) valueText,
                                                            (TextView) hintText
                                                    );
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached for a null header view or any later null lookup; id then holds that lookup's ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    /**
     * Takes the header as a RelativeTextBinding, so a direct caller must bind the header view
     * itself first.
     */
    public RadioOptionsBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeTextBinding header,
            @NonNull LinearLayout sortGroup,
            @NonNull LinearLayout filterGroup,
            @NonNull LinearLayout rangeGroup,
            @NonNull RadioButton radioFirst,
            @NonNull RadioButton radioSecond,
            @NonNull RadioButton radioThird,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView valueText,
            @NonNull TextView hintText) {
        this.root = rootView;
        this.header = header;
        this.sortGroup = sortGroup;
        this.filterGroup = filterGroup;
        this.rangeGroup = rangeGroup;
        this.radioFirst = radioFirst;
        this.radioSecond = radioSecond;
        this.radioThird = radioThird;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.hintText = hintText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
