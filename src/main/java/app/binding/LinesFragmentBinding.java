/*
 * Binds the fragment_lines layout: a FrameLayout root holding a RecyclerView, a progress bar and
 * an error text. inflate builds the root and optionally attaches it before delegating to bind.
 * bind checks the list, the progress bar and then the error text, and throws on the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

/**
 * Binding for the fragment_lines layout.
 */
public final class LinesFragmentBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final RecyclerView linesList;

    @NonNull
    public final ProgressBar linesProgress;

    @NonNull
    public final TextView linesErrorText;

    public LinesFragmentBinding(@NonNull FrameLayout root, @NonNull RecyclerView linesList,
            @NonNull ProgressBar linesProgress, @NonNull TextView linesErrorText) {
        this.root = root;
        this.linesList = linesList;
        this.linesProgress = linesProgress;
        this.linesErrorText = linesErrorText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static LinesFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that parent supplies layout params without the inflater
        // attaching; attaching is done explicitly below.
        View root = inflater.inflate(R.layout.fragment_lines, parent, false);
        // parent must be non-null whenever attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinesFragmentBinding bind(@NonNull View rootView) {
        // The list is searched first, so if it is missing neither pbLines nor tvErrorLines is
        // looked up.
        RecyclerView linesList = ViewBindings.findChildViewById(rootView, R.id.lines_list);
        if (linesList != null) {
            ProgressBar pbLines = ViewBindings.findChildViewById(rootView, R.id.pbLines);
            if (pbLines != null) {
                TextView tvErrorLines = ViewBindings.findChildViewById(rootView, R.id.tvErrorLines);
                if (tvErrorLines != null) {
                    // The FrameLayout cast happens only after all three children are found, so a
                    // wrong root type throws ClassCastException at this point.
                    return new LinesFragmentBinding((FrameLayout) rootView, linesList, pbLines, tvErrorLines);
                } else {
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvErrorLines)));
                }
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pbLines)));
            }
        } else {
            // Names the first id that failed; getResourceName converts the integer id into its
            // resource name for the message.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.lines_list)));
        }
    }
}
