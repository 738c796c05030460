/*
 * Gives typed access to the fragment_detail layout. This is a CoordinatorLayout root holding a
 * Compose view, a floating action button with its progress bar and container, and a bottom sheet
 * bound through BottomSheetBinding. inflate inflates without attaching, optionally adds the root
 * to parent, then calls bind. bind casts the root first, then walks the children in nested order.
 * It builds the instance only when all five lookups succeed. root and rootAlias hold the same
 * CoordinatorLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binding for the fragment_detail layout.
 */
public final class FragmentDetailBinding implements ViewBinding {
    /**
     * Same instance as root when built through bind.
     */
    @NonNull
    public final CoordinatorLayout rootAlias;

    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final ComposeView fabAndFlyoutCompose;

    @NonNull
    public final FloatingActionButton detailFab;

    @NonNull
    public final ProgressBar fabProgress;

    @NonNull
    public final RelativeLayout fabContainer;

    /**
     * Nested binding created from the viewBottomSheet view; its own children are resolved by
     * BottomSheetBinding.bind.
     */
    @NonNull
    public final BottomSheetBinding bottomSheet;

    public FragmentDetailBinding(@NonNull CoordinatorLayout root, @NonNull CoordinatorLayout rootAlias,
            @NonNull ComposeView fabAndFlyoutCompose, @NonNull FloatingActionButton detailFab,
            @NonNull ProgressBar fabProgress, @NonNull RelativeLayout fabContainer,
            @NonNull BottomSheetBinding bottomSheet) {
        this.root = root;
        this.rootAlias = rootAlias;
        this.fabAndFlyoutCompose = fabAndFlyoutCompose;
        this.detailFab = detailFab;
        this.fabProgress = fabProgress;
        this.fabContainer = fabContainer;
        this.bottomSheet = bottomSheet;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still uses parent for the root's layout params and
        // leaves attaching to the branch below.
        View root = inflater.inflate(R.layout.fragment_detail, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDetailBinding bind(@NonNull View rootView) {
        // The cast comes before any lookup, so a root that is not a CoordinatorLayout fails with
        // ClassCastException before missing children are checked.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;
        // Children are searched in a fixed order, and each branch proceeds only when the previous
        // view was found.
        ComposeView composeFabAndFlyout = ViewBindings.findChildViewById(rootView, R.id.composeFabAndFlyout);
        if (composeFabAndFlyout != null) {
            FloatingActionButton detailFab = ViewBindings.findChildViewById(rootView, R.id.fabDetail);
            if (detailFab != null) {
                ProgressBar fabProgress = ViewBindings.findChildViewById(rootView, R.id.pbFabDetail);
                if (fabProgress != null) {
                    RelativeLayout fabContainer = ViewBindings.findChildViewById(rootView, R.id.rlFabDetailContainer);
                    if (fabContainer != null) {
                        View bottomSheet = ViewBindings.findChildViewById(rootView, R.id.viewBottomSheet);
                        if (bottomSheet != null) {
                            // BottomSheetBinding.bind is reached only after every other child has
                            // been found, so its lookups are skipped when an earlier one fails.
                            return new FragmentDetailBinding(
                                    coordinatorLayout,
                                    coordinatorLayout,
                                    composeFabAndFlyout,
                                    detailFab,
                                    fabProgress,
                                    fabContainer,
                                    BottomSheetBinding.bind(bottomSheet)
                            );
                        } else {
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.viewBottomSheet)));
                        }
                    } else {
                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rlFabDetailContainer)));
                    }
                } else {
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pbFabDetail)));
                }
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fabDetail)));
            }
        } else {
            // Only the first missing id is ever reported; if composeFabAndFlyout is absent, no
            // other view is searched.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.composeFabAndFlyout)));
        }
    }
}
