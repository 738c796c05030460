/*
 * Binds the detail layout: a FrameLayout root holding eight included sub-layouts and a scroll
 * view. inflate creates the layout without attaching it, optionally adds it to the given parent,
 * then passes it to bind. bind finds each included child by ID and hands it straight to that
 * sub-binding's own bind, so a nested failure throws before later children are examined. A
 * DetailBinding is returned only when all nine lookups succeed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class DetailBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * This is the sub-binding over the child found under M2; its own views were already resolved
     * when this binding was built.
     */
    @NonNull
    public final ViewPairBinding viewPairBinding;

    @NonNull
    public final RecyclerListBinding recyclerListBinding;

    @NonNull
    public final ListBinding2 listBinding2;

    @NonNull
    public final InputBinding inputBinding;

    @NonNull
    public final ButtonRowBinding buttonRowBinding;

    @NonNull
    public final ImageTextBinding imageTextBinding;

    @NonNull
    public final FooterBinding footerBinding;

    @NonNull
    public final SummaryRowBinding summaryRowBinding;

    @NonNull
    public final ScrollView scrollView;

    /**
     * Only stores views and sub-bindings that are already resolved; it performs no lookups or
     * checks, so a caller other than bind must supply matching objects.
     */
    public DetailBinding(
            @NonNull FrameLayout rootView,
            @NonNull ViewPairBinding viewPairBinding,
            @NonNull RecyclerListBinding recyclerListBinding,
            @NonNull ListBinding2 listBinding2,
            @NonNull InputBinding inputBinding,
            @NonNull ButtonRowBinding buttonRowBinding,
            @NonNull ImageTextBinding imageTextBinding,
            @NonNull FooterBinding footerBinding,
            @NonNull SummaryRowBinding summaryRowBinding,
            @NonNull ScrollView scrollView
    ) {
        this.rootView = rootView;
        this.viewPairBinding = viewPairBinding;
        this.recyclerListBinding = recyclerListBinding;
        this.listBinding2 = listBinding2;
        this.inputBinding = inputBinding;
        this.buttonRowBinding = buttonRowBinding;
        this.imageTextBinding = imageTextBinding;
        this.footerBinding = footerBinding;
        this.summaryRowBinding = summaryRowBinding;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attach is always passed as false, so the returned root is the inflated layout rather
        // than the parent. The parent, when given, still supplies layout params, and attaching is
        // done separately below.
        View root = inflater.inflate(R.layout.detail, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null for addView to succeed.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailBinding bind(@NonNull View view) {
        // Each found child is bound before the next ID is searched. An exception thrown by a
        // nested bind propagates unchanged and does not get this method's message.
        int i = R.id.M2;
        View pairView = ViewBindings.findChildViewById(view, i);
        if (pairView != null) {
            ViewPairBinding viewPairBinding = ViewPairBinding.bind(pairView);
            i = R.id.k3;
            View recyclerView = ViewBindings.findChildViewById(view, i);
            if (recyclerView != null) {
                RecyclerListBinding recyclerListBinding = RecyclerListBinding.bind(recyclerView);
                i = R.id.Y2;
                View listView = ViewBindings.findChildViewById(view, i);
                if (listView != null) {
                    ListBinding2 listBinding2 = ListBinding2.bind(listView);
                    i = R.id.Z2;
                    View inputView = ViewBindings.findChildViewById(view, i);
                    if (inputView != null) {
                        InputBinding inputBinding = InputBinding.bind(inputView);
                        i = R.id.a3;
                        View buttonView = ViewBindings.findChildViewById(view, i);
                        if (buttonView != null) {
                            ButtonRowBinding buttonRowBinding = ButtonRowBinding.bind(buttonView);
                            i = R.id.b3;
                            View rowView = ViewBindings.findChildViewById(view, i);
                            if (rowView != null) {
                                ImageTextBinding imageTextBinding = ImageTextBinding.bind(rowView);
                                i = R.id.c3;
                                View footerView = ViewBindings.findChildViewById(view, i);
                                if (footerView != null) {
                                    FooterBinding footerBinding = FooterBinding.bind(footerView);
                                    i = R.id.f3;
                                    View summaryView = ViewBindings.findChildViewById(view, i);
                                    if (summaryView != null) {
                                        SummaryRowBinding summaryRowBinding = SummaryRowBinding.bind(summaryView);
                                        i = R.id.D5;
                                        // The last lookup is typed directly as ScrollView and gets
                                        // no sub-binding.
                                        ScrollView scrollView = ViewBindings.findChildViewById(view, i);
                                        if (scrollView != null) {
                                            return new DetailBinding(
                                                    (FrameLayout)view,
                                                    viewPairBinding,
                                                    recyclerListBinding,
                                                    listBinding2,
                                                    inputBinding,
                                                    buttonRowBinding,
                                                    imageTextBinding,
                                                    footerBinding,
                                                    summaryRowBinding,
                                                    scrollView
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
        // Reached when any of the nine lookups returned null, with i still holding that lookup's
        // ID. For example, if M2 through a3 are found but b3 is missing, b3's resource name is
        // reported.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
