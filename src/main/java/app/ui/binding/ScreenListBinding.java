/*
 * Inflates or wraps the screen_list layout, whose FrameLayout root holds four included layouts and
 * six plain views. inflate passes the inflated root to bind, which resolves ten IDs in a fixed
 * order. For each included layout, bind passes the found view to that layout's own bind; for the
 * others it keeps the view itself. The first missing ID ends binding with a NullPointerException
 * that names it, and the constructor stores every result unchanged.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import app.binding.SearchBarBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.google.android.material.button.MaterialButton;

/** Binding for R.layout.screen_list */
public final class ScreenListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    /**
     * A SearchBarBinding from the app.binding package, bound from the child with R.id.P2.
     */
    @NonNull
    public final SearchBarBinding searchBar;

    /**
     * Holds a FooterBinding bound from the child with R.id.T2.
     */
    @NonNull
    public final FooterBinding filterBar;

    /**
     * Holds a SummaryRowBinding bound from the child with R.id.f3.
     */
    @NonNull
    public final SummaryRowBinding emptyState;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final NestedScrollView scroll;

    @NonNull
    public final Button retryButton;

    /**
     * Typed as MaterialButton, unlike retryButton, which only needs to be a Button.
     */
    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final View overlay;

    /**
     * Holds a PairBinding bound from R.id.m9, the last ID that bind checks.
     */
    @NonNull
    public final PairBinding actionBar;

    /**
     * Arguments are stored as given with no checks; only bind verifies that the views exist.
     */
    public ScreenListBinding(@NonNull FrameLayout root,
                             @NonNull SearchBarBinding searchBar,
                             @NonNull FooterBinding filterBar,
                             @NonNull SummaryRowBinding emptyState,
                             @NonNull LinearLayout content,
                             @NonNull RecyclerView list,
                             @NonNull NestedScrollView scroll,
                             @NonNull Button retryButton,
                             @NonNull MaterialButton actionButton,
                             @NonNull View overlay,
                             @NonNull PairBinding actionBar) {
        this.root = root;
        this.searchBar = searchBar;
        this.filterBar = filterBar;
        this.emptyState = emptyState;
        this.content = content;
        this.list = list;
        this.scroll = scroll;
        this.retryButton = retryButton;
        this.actionButton = actionButton;
        this.overlay = overlay;
        this.actionBar = actionBar;
    }

    @NonNull
    public static ScreenListBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The parent supplies layout params, and addView attaches the root only when
        // attachToParent is true, so a true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.screen_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @SuppressWarnings("ConstantConditions")
    public static ScreenListBinding bind(@NonNull View rootView) {
        int id;
        // Each nested bind runs at its place in the sequence, so a failure inside
        // SearchBarBinding.bind is raised before any later ID is looked at.
        id = R.id.P2;
        View vSearchBar = ViewBindings.findChildViewById(rootView, id);
        SearchBarBinding bSearchBar = null;
        if (vSearchBar != null) {
            bSearchBar = SearchBarBinding.bind(vSearchBar);
        } else {
            throw missingId(rootView, id);
        }

        id = R.id.T2;
        View vFilterBar = ViewBindings.findChildViewById(rootView, id);
        FooterBinding bFilterBar = null;
        if (vFilterBar != null) {
            bFilterBar = FooterBinding.bind(vFilterBar);
        } else {
            throw missingId(rootView, id);
        }

        id = R.id.f3;
        View vEmptyState = ViewBindings.findChildViewById(rootView, id);
        SummaryRowBinding bEmptyState = null;
        if (vEmptyState != null) {
            bEmptyState = SummaryRowBinding.bind(vEmptyState);
        } else {
            throw missingId(rootView, id);
        }

        id = R.id.F3;
        LinearLayout vContent = ViewBindings.findChildViewById(rootView, id);
        if (vContent == null) {
            throw missingId(rootView, id);
        }

        // The list and the scroll view are separate required children; a layout missing R.id.P4
        // fails here even if R.id.A5 exists.
        id = R.id.P4;
        RecyclerView vList = ViewBindings.findChildViewById(rootView, id);
        if (vList == null) {
            throw missingId(rootView, id);
        }

        id = R.id.A5;
        NestedScrollView vScroll = ViewBindings.findChildViewById(rootView, id);
        if (vScroll == null) {
            throw missingId(rootView, id);
        }

        id = R.id.V6;
        Button vRetryButton = ViewBindings.findChildViewById(rootView, id);
        if (vRetryButton == null) {
            throw missingId(rootView, id);
        }

        id = R.id.q7;
        // The lookup result is cast to MaterialButton on assignment, so a view with R.id.q7 of
        // another type throws ClassCastException.
        MaterialButton vActionButton = ViewBindings.findChildViewById(rootView, id);
        if (vActionButton == null) {
            throw missingId(rootView, id);
        }

        // The overlay is accepted as a view of any type.
        id = R.id.l9;
        View vOverlay = ViewBindings.findChildViewById(rootView, id);
        if (vOverlay == null) {
            throw missingId(rootView, id);
        }

        id = R.id.m9;
        View vActionBar = ViewBindings.findChildViewById(rootView, id);
        PairBinding bActionBar = null;
        if (vActionBar != null) {
            bActionBar = PairBinding.bind(vActionBar);
        } else {
            throw missingId(rootView, id);
        }

        // The nested bindings are non-null here, because each null branch above throws. A root
        // that is not a FrameLayout fails this cast only after all ten lookups succeeded.
        return new ScreenListBinding((FrameLayout) rootView, bSearchBar, bFilterBar, bEmptyState,
                vContent, vList, vScroll, vRetryButton, vActionButton, vOverlay, bActionBar);
    }

    /**
     * getResourceName resolves the numeric ID, so the message shows the resource name rather than
     * a number.
     */
    private static NullPointerException missingId(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() { return root; }
}
