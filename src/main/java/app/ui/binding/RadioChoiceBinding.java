/*
 * Binds a view whose LinearLayout root holds two parallel option rows: two LinearLayout panels,
 * two RadioButtons and two TextView labels, each found by ID. bind resolves them in the order
 * panel, panel, radio, radio, label, label. It throws a NullPointerException naming the first
 * absent ID, so a holder it returns has all six views. The caller provides the view, since no
 * inflate method is offered here.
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

/**
 * Each field is final and, when built through bind, refers to a view found under root.
 */
public final class RadioChoiceBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final LinearLayout firstPanel;

    @NonNull
    public final LinearLayout secondPanel;

    @NonNull
    public final RadioButton firstRadio;

    @NonNull
    public final RadioButton secondRadio;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public static RadioChoiceBinding bind(@NonNull View rootView) {
        // id tracks the ID being looked up. For example, with both panels and R.id.x4 found but
        // R.id.y4 absent, the throw below reports y4.
        int id = R.id.E3;
        LinearLayout firstPanel = ViewBindings.findChildViewById(rootView, id);
        if (firstPanel != null) {
            id = R.id.L3;
            LinearLayout secondPanel = ViewBindings.findChildViewById(rootView, id);
            if (secondPanel != null) {
                id = R.id.x4;
                // A view at R.id.x4 that is not a RadioButton fails with ClassCastException at
                // this assignment.
                RadioButton firstRadio = ViewBindings.findChildViewById(rootView, id);
                if (firstRadio != null) {
                    id = R.id.y4;
                    RadioButton secondRadio = ViewBindings.findChildViewById(rootView, id);
                    if (secondRadio != null) {
                        id = R.id.d7;
                        TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
                        if (firstLabel != null) {
                            id = R.id.e7;
                            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
                            if (secondLabel != null) {
                                // The root must be a LinearLayout for this cast to succeed.
                                return new RadioChoiceBinding((LinearLayout) rootView,
                                        (LinearLayout) firstPanel,
                                        (LinearLayout) secondPanel,
                                        (RadioButton) firstRadio,
                                        (RadioButton) secondRadio,
                                        (TextView) firstLabel,
                                        (TextView) secondLabel
                                );
                            }
                        }
                    }
                }
            }
        }

        // Reached from any of the six null checks; getResourceName resolves the integer ID to its
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    /**
     * Assigns the six views and the root as given, without checking them.
     */
    public RadioChoiceBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout firstPanel,
            @NonNull LinearLayout secondPanel,
            @NonNull RadioButton firstRadio,
            @NonNull RadioButton secondRadio,
            @NonNull TextView firstLabel,
            @NonNull TextView secondLabel) {
        this.root = rootView;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
