/*
 * Binds a screen with a FrameLayout root. The root holds an image, a progress bar, an Epoxy
 * recycler view, a scroll view, two buttons and a ConstraintLayout content area, plus four
 * included sub-layouts wrapped in their own binding types. inflate builds the tree from
 * list_screen2 and hands it to bind. bind resolves each child in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. Each included sub-layout is found as a
 * plain view and then passed to its own bind, so those classes resolve its inner children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class ListScreenBinding2 implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ImageView image;

    /**
     * Wraps an included layout; its inner children are reached through this nested binding, not
     * through fields here.
     */
    @NonNull
    public final ConstraintTextBinding constraintText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final EpoxyRecyclerView recyclerView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final Button firstButton;

    @NonNull
    public final Button secondButton;

    @NonNull
    public final TextGridBinding textGrid;

    @NonNull
    public final SummaryRowBinding summaryRow;

    @NonNull
    public final ViewPairBinding viewPair;

    @NonNull
    public final PairBinding pair;

    @NonNull
    public final ConstraintLayout content;

    /**
     * Stores the thirteen references as given; no null checks are made here, because bind has
     * already checked each one.
     */
    public ListScreenBinding2(@NonNull FrameLayout rootView, @NonNull ImageView image,
            @NonNull ConstraintTextBinding constraintText, @NonNull ProgressBar progressBar,
            @NonNull EpoxyRecyclerView recyclerView,
            @NonNull NestedScrollView scrollView, @NonNull Button firstButton, @NonNull Button secondButton,
            @NonNull TextGridBinding textGrid, @NonNull SummaryRowBinding summaryRow, @NonNull ViewPairBinding viewPair, @NonNull PairBinding pair,
            @NonNull ConstraintLayout content) {
        this.rootView = rootView;
        this.image = image;
        this.constraintText = constraintText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.scrollView = scrollView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.textGrid = textGrid;
        this.summaryRow = summaryRow;
        this.viewPair = viewPair;
        this.pair = pair;
        this.content = content;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListScreenBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {

        // Passing false keeps the inflater from attaching while parent still supplies layout
        // params. Attachment, if requested, happens below, so bind always receives the inflated
        // layout root rather than parent.
        View root = inflater.inflate(at.upstream.salsa.R.layout.list_screen2, parent, false);

        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

    @NonNull
    public static ListScreenBinding2 bind(@NonNull View rootView) {

        // id is reassigned before each lookup, so after a break it identifies the child that was
        // not found.
        int id;
        missingId: {
            id = at.upstream.salsa.R.id.list_image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.list_constraint_text;
            View constraintTextView = ViewBindings.findChildViewById(rootView, id);
            // A missing include leaves constraintTextView null. The ternary then skips the nested
            // bind, and the check below reports list_constraint_text.
            ConstraintTextBinding constraintText = constraintTextView == null ? null : ConstraintTextBinding.bind(constraintTextView);
            if (constraintText == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.list_progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.list_recycler_view;
            EpoxyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.list_scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.list_first_button;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.list_second_button;
            Button secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.list_text_grid;
            View textGridView = ViewBindings.findChildViewById(rootView, id);
            // Same pattern as the other includes: the nested bind runs only on a found view.
            TextGridBinding textGrid = textGridView == null ? null : TextGridBinding.bind(textGridView);
            if (textGrid == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.list_summary_row;
            View summaryRowView = ViewBindings.findChildViewById(rootView, id);
            SummaryRowBinding summaryRow = summaryRowView == null ? null : SummaryRowBinding.bind(summaryRowView);
            if (summaryRow == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.list_view_pair;
            View viewPairView = ViewBindings.findChildViewById(rootView, id);
            ViewPairBinding viewPair = viewPairView == null ? null : ViewPairBinding.bind(viewPairView);
            if (viewPair == null) {
                break missingId;
            }

            id = at.upstream.salsa.R.id.list_pair;
            View pairView = ViewBindings.findChildViewById(rootView, id);
            PairBinding pair = pairView == null ? null : PairBinding.bind(pairView);
            if (pair == null) {
                break missingId;
            }

            // content is resolved last, so it is reported missing only when every earlier view and
            // include exists.
            id = at.upstream.salsa.R.id.list_content;
            ConstraintLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            // The root cast runs only after all twelve lookups succeed; a non-FrameLayout root
            // throws ClassCastException here.
            return new ListScreenBinding2((FrameLayout) rootView, image, constraintText, progressBar, recyclerView,
                scrollView, firstButton, secondButton, textGrid, summaryRow, viewPair, pair, content);
        }
        // getResourceName turns the last tried id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
