/*
 * Hosts a ViewPager whose tabs come from DebugPagerAdapter. The adapter works through the child
 * fragment manager, so the page fragments are tied to this fragment's lifecycle. setupNavigation
 * shows a titled toolbar with a back button, and onStop hides the navigation again.
 */
package de.rendavia.mticket.fragment.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import de.rendavia.mticket.BaseFragment2;
import de.tickeos.mobile.android.R;

/**
 * Overview for Debugging
 */
public class DebugPagerFragment extends BaseFragment2 {

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);

        View v = inflater.inflate(R.layout.k, container, false);
        ViewPager pager = v.findViewById(R.id.a1);

        // Setup tabs
        DebugPagerAdapter adapter = new DebugPagerAdapter(getActivity(), getChildFragmentManager());
        // An offscreen limit of PAGE_COUNT - 1 keeps every page alive once created, so switching
        // tabs does not tear pages down and rebuild them.
        pager.setOffscreenPageLimit(DebugPagerAdapter.PAGE_COUNT - 1);
        pager.setAdapter(adapter);
        return v;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Hiding the navigation here undoes the toolbar that setupNavigation showed.
        getNavigationController().hide();
        super.onStop();
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle((CharSequence) getString(R.string.E1));
        getNavigationController().showBackButton();
        getNavigationController().showToolbar();
    }

}
