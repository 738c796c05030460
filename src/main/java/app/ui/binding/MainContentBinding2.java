/*
 * Binds the main content screen: a FrameLayout root containing a nested scroll view, sixteen
 * included sub-layouts handled by their own bindings, a recycler view and a text view. inflate
 * builds the layout unattached, optionally adds it to the parent, then calls bind. bind searches
 * nineteen child IDs in a fixed order and binds each included child as soon as it is found. It
 * returns only when every lookup succeeds; otherwise the ID held at the point of failure names the
 * missing view in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class MainContentBinding2 implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    /**
     * This is the child found under x0, the first ID that bind searches.
     */
    @NonNull
    public final NestedScrollView nestedScrollView;

    /**
     * This is the first of five ViewPairBinding fields; they are separate instances bound to the
     * children under I0, J0, K0, L0 and L2 respectively.
     */
    @NonNull
    public final ViewPairBinding viewPairBinding;

    @NonNull
    public final ViewPairBinding viewPairBinding2;

    @NonNull
    public final ViewPairBinding viewPairBinding3;

    @NonNull
    public final ViewPairBinding viewPairBinding4;

    /**
     * Bound from the child under G2, which sits between the fourth and fifth ViewPairBinding
     * lookups.
     */
    @NonNull
    public final RadioChoiceBinding radioChoiceBinding;

    @NonNull
    public final ViewPairBinding viewPairBinding5;

    @NonNull
    public final ListBinding2 listBinding2;

    @NonNull
    public final RecyclerListBinding recyclerListBinding;

    @NonNull
    public final FormBinding2 formBinding2;

    @NonNull
    public final ButtonRowBinding buttonRowBinding;

    @NonNull
    public final ImageTextBinding imageTextBinding;

    @NonNull
    public final FooterBinding footerBinding;

    @NonNull
    public final SecondTextInputBinding secondTextInputBinding;

    @NonNull
    public final SectionBookingBinding sectionBookingBinding;

    @NonNull
    public final SummaryRowBinding summaryRowBinding;

    @NonNull
    public final RadioOptionsBinding radioOptionsBinding;

    /**
     * This RecyclerView and the text view below are plain views found under V4 and x8, not wrapped
     * in a sub-binding.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView textView;

    /**
     * Each argument is stored in the field at the same position, whatever the parameter is named.
     * The argument order in bind must match this order exactly, because five parameters share the
     * ViewPairBinding type and a swap among them would still compile.
     */
    public MainContentBinding2(
            @NonNull FrameLayout rootView,
            @NonNull NestedScrollView mainContentScroll,
            @NonNull ViewPairBinding headerRoute,
            @NonNull ViewPairBinding styleLayout,
            @NonNull ViewPairBinding statusSummary,
            @NonNull ViewPairBinding idLayout,
            @NonNull RadioChoiceBinding tagGroup,
            @NonNull ViewPairBinding linkLayout,
            @NonNull ListBinding2 scoreLayout,
            @NonNull RecyclerListBinding linkRows,
            @NonNull FormBinding2 form,
            @NonNull ButtonRowBinding buttonBarTest,
            @NonNull ImageTextBinding headerLayo,
            @NonNull FooterBinding appbar,
            @NonNull SecondTextInputBinding headerLayoDe,
            @NonNull SectionBookingBinding candidatesSection,
            @NonNull SummaryRowBinding summaryDetail,
            @NonNull RadioOptionsBinding bottomNav,
            @NonNull RecyclerView recyclerDetail,
            @NonNull TextView planSummaryDetail
    ) {
        this.rootView = rootView;
        this.nestedScrollView = mainContentScroll;
        this.viewPairBinding = headerRoute;
        this.viewPairBinding2 = styleLayout;
        this.viewPairBinding3 = statusSummary;
        this.viewPairBinding4 = idLayout;
        this.radioChoiceBinding = tagGroup;
        this.viewPairBinding5 = linkLayout;
        this.listBinding2 = scoreLayout;
        this.recyclerListBinding = linkRows;
        this.formBinding2 = form;
        this.buttonRowBinding = buttonBarTest;
        this.imageTextBinding = headerLayo;
        this.footerBinding = appbar;
        this.secondTextInputBinding = headerLayoDe;
        this.sectionBookingBinding = candidatesSection;
        this.summaryRowBinding = summaryDetail;
        this.radioOptionsBinding = bottomNav;
        this.recyclerView = recyclerDetail;
        this.textView = planSummaryDetail;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MainContentBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attach is always false here, so root is the inflated layout itself. The parent only
        // supplies layout params, and addView below does the attaching when requested; in that
        // case viewGroup must be non-null.
        View root = inflater.inflate(R.layout.main_content2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainContentBinding2 bind(@NonNull View view) {
        // i always holds the ID of the lookup in progress. Whenever a lookup returns null, the
        // nested ifs fall through to the shared throw at the end.
        int i = R.id.x0;
        NestedScrollView nestedScrollView = ViewBindings.findChildViewById(view, i);
        if (nestedScrollView != null) {
            i = R.id.I0;
            View pairView = ViewBindings.findChildViewById(view, i);
            if (pairView != null) {
                // Binding happens right after the lookup, so a failure inside ViewPairBinding.bind
                // surfaces before J0 is even searched.
                ViewPairBinding viewPairBinding = ViewPairBinding.bind(pairView);
                i = R.id.J0;
                View pairView2 = ViewBindings.findChildViewById(view, i);
                if (pairView2 != null) {
                    ViewPairBinding viewPairBinding2 = ViewPairBinding.bind(pairView2);
                    i = R.id.K0;
                    View pairView3 = ViewBindings.findChildViewById(view, i);
                    if (pairView3 != null) {
                        ViewPairBinding viewPairBinding3 = ViewPairBinding.bind(pairView3);
                        i = R.id.L0;
                        View pairView4 = ViewBindings.findChildViewById(view, i);
                        if (pairView4 != null) {
                            ViewPairBinding viewPairBinding4 = ViewPairBinding.bind(pairView4);
                            // The G2 child goes to RadioChoiceBinding, which interrupts the run of
                            // ViewPairBinding children.
                            i = R.id.G2;
                            View ratingView = ViewBindings.findChildViewById(view, i);
                            if (ratingView != null) {
                                RadioChoiceBinding radioChoiceBinding = RadioChoiceBinding.bind(ratingView);
                                i = R.id.L2;
                                View pairView5 = ViewBindings.findChildViewById(view, i);
                                if (pairView5 != null) {
                                    ViewPairBinding viewPairBinding5 = ViewPairBinding.bind(pairView5);
                                    // The binding type decides what each child becomes, not the
                                    // local variable name. For example, the V2 child becomes a
                                    // RecyclerListBinding and the X2 child is passed to
                                    // FormBinding2.bind.
                                    i = R.id.j3;
                                    View listView = ViewBindings.findChildViewById(view, i);
                                    if (listView != null) {
                                        ListBinding2 listBinding2 = ListBinding2.bind(listView);
                                        i = R.id.V2;
                                        View recyclerView = ViewBindings.findChildViewById(view, i);
                                        if (recyclerView != null) {
                                            RecyclerListBinding recyclerListBinding = RecyclerListBinding.bind(recyclerView);
                                            i = R.id.X2;
                                            View spinnerView = ViewBindings.findChildViewById(view, i);
                                            if (spinnerView != null) {
                                                FormBinding2 formBinding2 = FormBinding2.bind(spinnerView);
                                                // a3, b3, c3 and f3 are also looked up by
                                                // DetailBinding and passed to the same binding types
                                                // there: ButtonRowBinding, ImageTextBinding,
                                                // FooterBinding and SummaryRowBinding.
                                                i = R.id.a3;
                                                View inputView = ViewBindings.findChildViewById(view, i);
                                                if (inputView != null) {
                                                    ButtonRowBinding buttonRowBinding = ButtonRowBinding.bind(inputView);
                                                    i = R.id.b3;
                                                    View buttonView = ViewBindings.findChildViewById(view, i);
                                                    if (buttonView != null) {
                                                        ImageTextBinding imageTextBinding = ImageTextBinding.bind(buttonView);
                                                        i = R.id.c3;
                                                        View settingsView = ViewBindings.findChildViewById(view, i);
                                                        if (settingsView != null) {
                                                            FooterBinding footerBinding = FooterBinding.bind(settingsView);
                                                            // The d3 and e3 children go to
                                                            // SecondTextInputBinding and SectionBookingBinding,
                                                            // two types that DetailBinding does not use.
                                                            i = R.id.d3;
                                                            View inputView2 = ViewBindings.findChildViewById(view, i);
                                                            if (inputView2 != null) {
                                                                SecondTextInputBinding secondTextInputBinding = SecondTextInputBinding.bind(inputView2);
                                                                i = R.id.e3;
                                                                View rowView = ViewBindings.findChildViewById(view, i);
                                                                if (rowView != null) {
                                                                    SectionBookingBinding sectionBookingBinding = SectionBookingBinding.bind(rowView);
                                                                    i = R.id.f3;
                                                                    View linkView = ViewBindings.findChildViewById(view, i);
                                                                    if (linkView != null) {
                                                                        SummaryRowBinding summaryRowBinding = SummaryRowBinding.bind(linkView);
                                                                        // g3 is the last included sub-layout;
                                                                        // RadioOptionsBinding.bind runs before the two
                                                                        // plain-view lookups that follow.
                                                                        i = R.id.g3;
                                                                        View optionView = ViewBindings.findChildViewById(view, i);
                                                                        if (optionView != null) {
                                                                            RadioOptionsBinding radioOptionsBinding = RadioOptionsBinding.bind(optionView);
                                                                            // The last two lookups are typed directly as
                                                                            // RecyclerView and TextView; findChildViewById's
                                                                            // result is cast at assignment, so a view of another
                                                                            // class would raise ClassCastException.
                                                                            i = R.id.V4;
                                                                            RecyclerView recyclerView2 = ViewBindings.findChildViewById(view, i);
                                                                            if (recyclerView2 != null) {
                                                                                i = R.id.x8;
                                                                                TextView textView = ViewBindings.findChildViewById(view, i);
                                                                                if (textView != null) {
                                                                                    // The argument order here must mirror the
                                                                                    // constructor's parameter order; the root is the
                                                                                    // passed view cast to FrameLayout.
                                                                                    return new MainContentBinding2(
                                                                                            (FrameLayout)view,
                                                                                            nestedScrollView,
                                                                                            viewPairBinding,
                                                                                            viewPairBinding2,
                                                                                            viewPairBinding3,
                                                                                            viewPairBinding4,
                                                                                            radioChoiceBinding,
                                                                                            viewPairBinding5,
                                                                                            listBinding2,
                                                                                            recyclerListBinding,
                                                                                            formBinding2,
                                                                                            buttonRowBinding,
                                                                                            imageTextBinding,
                                                                                            footerBinding,
                                                                                            secondTextInputBinding,
                                                                                            sectionBookingBinding,
                                                                                            summaryRowBinding,
                                                                                            radioOptionsBinding,
                                                                                            recyclerView2,
                                                                                            textView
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is the shared failure path for all nineteen lookups. For example, if x0 through e3
        // are found but f3 is not, i equals R.id.f3 and its resource name is reported.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
