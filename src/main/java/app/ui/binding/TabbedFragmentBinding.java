/*
 * Inflates or wraps the tabbed_fragment layout: a ConstraintLayout root with an included tab bar,
 * a LinearLayout content area, a FragmentContainerView and a TabLayout. inflate passes the
 * inflated root to bind. bind binds the included tab bar through ButtonBarBinding.bind and looks
 * up the other three views by ID. It throws a NullPointerException naming the first missing ID.
 * The binding only holds references and does not add fragments or tabs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

import com.google.android.material.tabs.TabLayout;

/** Binding for R.layout.tabbed_fragment */
public final class TabbedFragmentBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * A nested ButtonBarBinding, bound from the child with R.id.N2.
     */
    @NonNull
    public final ButtonBarBinding tabBar;

    @NonNull
    public final LinearLayout content;

    /**
     * The container is only referenced here; nothing in this class places fragments in it.
     */
    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final TabLayout tabLayout;

    public TabbedFragmentBinding(@NonNull ConstraintLayout root,
                                 @NonNull ButtonBarBinding tabBar,
                                 @NonNull LinearLayout content,
                                 @NonNull FragmentContainerView fragmentContainer,
                                 @NonNull TabLayout tabLayout) {
        this.root = root; this.tabBar = tabBar; this.content = content; this.fragmentContainer = fragmentContainer; this.tabLayout = tabLayout;
    }

    @NonNull
    public static TabbedFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Inflating with the parent but attachToRoot false gives the root layout params from the
        // parent and keeps the returned view as the layout root. When attachToParent is true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.tabbed_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @SuppressWarnings("ConstantConditions")
    public static TabbedFragmentBinding bind(@NonNull View rootView) {
        int id;
        // The tab bar include is bound first, so if it fails the other three IDs are never
        // checked.
        id = R.id.N2;
        View vTabBar = ViewBindings.findChildViewById(rootView, id);
        ButtonBarBinding bTabBar = null;
        if (vTabBar != null) {
            bTabBar = ButtonBarBinding.bind(vTabBar);
        } else {
            throw missingId(rootView, id);
        }

        id = R.id.w3;
        LinearLayout vContent = ViewBindings.findChildViewById(rootView, id);
        if (vContent == null) {
            throw missingId(rootView, id);
        }

        // R.id.G5 and R.id.F5 are checked in this order, so a layout lacking both the container
        // and the tabs reports R.id.G5.
        id = R.id.G5;
        FragmentContainerView vFragment = ViewBindings.findChildViewById(rootView, id);
        if (vFragment == null) {
            throw missingId(rootView, id);
        }

        id = R.id.F5;
        TabLayout vTabs = ViewBindings.findChildViewById(rootView, id);
        if (vTabs == null) {
            throw missingId(rootView, id);
        }

        // A root that is not a ConstraintLayout throws ClassCastException here, after all four
        // lookups succeeded.
        return new TabbedFragmentBinding((ConstraintLayout) rootView, bTabBar, vContent, vFragment, vTabs);
    }

    /**
     * getResourceName resolves the numeric ID for the message. An ID the resources do not know
     * makes it throw Resources.NotFoundException instead.
     */
    private static NullPointerException missingId(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() { return root; }
}
