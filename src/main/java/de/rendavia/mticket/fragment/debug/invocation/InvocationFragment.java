/*
 * Shows one InvocationRecord as text and lets the user share it by email. The record travels as a
 * Parcelable in the arguments bundle, and onCreate reads it back into a field. Rendering and
 * sharing both write the record into a fresh StringBuilder through appendTo.
 */
package de.rendavia.mticket.fragment.debug.invocation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.rendavia.mticket.BaseFragment2;
import de.rendavia.mticket.app.AppInfo;
import de.rendavia.mticket.logging.invocation.InvocationRecord;
import de.tickeos.mobile.android.R;

/**
 * Single Invocation record
 *
 * @see InvocationListFragment
 */
public class InvocationFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * The key is prefixed with the class name so it cannot clash with other entries in the
     * arguments bundle.
     */
    private final static String ARGUMENTS_KEY = InvocationFragment.class.getName() + ".INVOCATION";

    private InvocationRecord invocation;

    /**
     * The framework uses this constructor when it re-creates the fragment. onCreate then depends
     * on the restored arguments still holding the record.
     */
    public InvocationFragment()
    {
        // default argument-less constructor
    }

    /**
     * The record goes into the arguments rather than only a field, so it survives re-creation
     * through the no-argument constructor.
     */
    public InvocationFragment(InvocationRecord invocation) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARGUMENTS_KEY, invocation);
        setArguments(arguments);
    }

    @Override
    public boolean isAuthenticationRequired() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the arguments must contain the record. If no arguments were ever set,
        // getArguments() returns null and this line throws.
        invocation = getArguments().getParcelable(ARGUMENTS_KEY);
    }

    @Override
    public void setupNavigation() {
        // No navigation
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = inflater.inflate(R.layout.b0, container, false);
        TextView infoView = v.findViewById(R.id.j3);
        View shareButtton = v.findViewById(R.id.A);

        shareButtton.setOnClickListener(this);
        StringBuilder sb = new StringBuilder();
        invocation.appendTo(sb);
        infoView.setText(sb);

        return v;
    }

    @Override
    public void onClick(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, AppInfo.getAppName(getActivity()) + " log");

        StringBuilder sb = new StringBuilder();
        // The text is rebuilt from the record on each click instead of being read back from the
        // TextView.
        invocation.appendTo(sb);
        shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        shareIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.b)));
    }
}
