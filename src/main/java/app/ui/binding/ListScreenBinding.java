/*
 * Binds the list_screen layout. inflate creates it, and bind resolves nine required descendants of
 * the RelativeLayout root: two buttons, a ConstraintLayout, a title and icon, footer and header
 * containers, a RecyclerView and an empty-state TextView. The lookups form a nested chain, so each
 * is tried only after all earlier ones succeed, and the first null ends the chain. The constructor
 * stores the results unchanged, and getRoot returns the RelativeLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.google.android.material.button.MaterialButton;

/**
 * Fields are final. A holder built by bind refers only to views found under rootView, while the
 * public constructor stores whatever it is given.
 */
public final class ListScreenBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final Button actionButton;

    /**
     * Declared as the Material Components MaterialButton, so the view at R.id.i0 must be that
     * class or a subclass.
     */
    @NonNull
    public final MaterialButton confirmButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public static ListScreenBinding bind(@NonNull View rootView) {
        // Lookup order is h0, i0, y0, Q1, T1, R3, K4, f5, Z8. Inside bind, id holds the ID of the
        // most recent lookup, and that is the one the error reports.
        int id = R.id.h0;
        Button actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = R.id.i0;
            MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton != null) {
                id = R.id.y0;
                ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = R.id.Q1;
                    TextView titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = R.id.T1;
                        ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                        if (iconImage != null) {
                            id = R.id.R3;
                            LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                            if (footerLayout != null) {
                                id = R.id.K4;
                                RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
                                if (headerLayout != null) {
                                    id = R.id.f5;
                                    RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
                                    if (itemList != null) {
                                        id = R.id.Z8;
                                        // Example: if every view through R.id.f5 is found but
                                        // R.id.Z8 is not, control falls out of every block with id
                                        // equal to R.id.Z8, and the message names that resource.
                                        TextView emptyText = ViewBindings.findChildViewById(rootView, id);
                                        if (emptyText != null) {
                                            // rootView must be a RelativeLayout. This cast runs
                                            // only after all nine lookups succeed, so a wrong root
                                            // class shows up as ClassCastException, not as a
                                            // missing ID.
                                            return new ListScreenBinding((RelativeLayout) rootView,
                                                    (Button) actionButton,
                                                    (MaterialButton) confirmButton,
                                                    (ConstraintLayout) contentLayout,
                                                    (TextView) titleText,
                                                    (ImageView) iconImage,
                                                    (LinearLayout) footerLayout,
                                                    (RelativeLayout) headerLayout,
                                                    (RecyclerView) itemList,
                                                    (TextView) emptyText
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

        // Every null branch of the chain lands here; no partial holder is ever returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull
    public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation uses attachToRoot false so the returned view is the RelativeLayout root that
        // bind expects, with parent used only for layout params.
        View root = inflater.inflate(R.layout.list_screen, parent, false);
        // Attaching needs a non-null parent. Because bind runs after addView, a failed lookup
        // throws when the view has already been added.
        if (attachToParent) {
            parent.addView(root);
        }
        return ListScreenBinding.bind(root);
    }

    /**
     * Does no lookups or null checks; it only assigns the ten arguments.
     */
    public ListScreenBinding(
            @NonNull RelativeLayout rootView,
            @NonNull Button actionButton,
            @NonNull MaterialButton confirmButton,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView titleText,
            @NonNull ImageView iconImage,
            @NonNull LinearLayout footerLayout,
            @NonNull RelativeLayout headerLayout,
            @NonNull RecyclerView itemList,
            @NonNull TextView emptyText) {
        this.root = rootView;
        this.actionButton = actionButton;
        this.confirmButton = confirmButton;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.footerLayout = footerLayout;
        this.headerLayout = headerLayout;
        this.itemList = itemList;
        this.emptyText = emptyText;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
