/*
 * Shows invocation records in a ListView and opens an InvocationFragment for the row the user
 * taps. The adapter starts with a new empty list and uses the row layout B0. onItemClick reads the
 * tapped item back from the adapter and passes it to the app's fragment manager for display.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.rendavia.mticket.BaseFragment2;
import de.rendavia.mticket.logging.invocation.InvocationRecord;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;

/**
 * View to the List of the invocation records.
 */
public class InvocationListFragment extends BaseFragment2 implements ListView.OnItemClickListener {

    /**
     * The framework needs this no-argument constructor to re-instantiate the fragment.
     */
    public InvocationListFragment() {
        // Required empty public constructor
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void setupNavigation() {
        // No navigation
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = inflater.inflate(R.layout.c0, container, false);
        ListView rootList = v.findViewById(R.id.r0);

        // Set Root Adapter
        rootList.setAdapter(new InvocationListAdapter(getActivity(),
                R.layout.B0, new ArrayList<>()));
        rootList.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast holds only while every item the adapter returns is an InvocationRecord.
        InvocationRecord log = (InvocationRecord) parent.getAdapter().getItem(position);
        // The InvocationFragment constructor puts the record into that fragment's arguments, so
        // the detail screen still has it after re-creation.
        getEosFragmentManager().showFragment(new InvocationFragment(log), null);
    }
}
