/*
 * Gives typed access to the views of the fragment_departure_detail layout, including a nested
 * LineTowardsBinding for the ll_line_stop_end section. inflate builds the layout from its
 * resource, optionally adds it to a parent, and hands it to bind. bind can also be called on a
 * view that was inflated elsewhere. bind checks each required child in turn with an early throw,
 * so either every field is set or no instance is created. The root must be a FrameLayout, and
 * getRoot returns it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.core.ui.UnderlineTextView;
import at.wienerlinien.wienmobillab.R;

/**
 * Binding for the fragment_departure_detail layout.
 */
public final class DepartureDetailBinding2 implements ViewBinding {
    /**
     * The FrameLayout passed to bind; every lookup searches beneath it.
     */
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ComposeView networkErrorView;

    @NonNull
    public final ImageView earlierIcon;

    @NonNull
    public final ImageView laterIcon;

    @NonNull
    public final LinearLayout departureDateLayout;

    @NonNull
    public final LinearLayout departureDetailLayout;

    @NonNull
    public final LinearLayout firstLastLayout;

    /**
     * A sub-binding rather than a view: bind finds the ll_line_stop_end container and leaves the
     * lookup of its own children to LineTowardsBinding.bind.
     */
    @NonNull
    public final LineTowardsBinding lineStopEnd;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView departureDetailList;

    @NonNull
    public final UnderlineTextView departureDateText;

    @NonNull
    public final TextView departureFirstText;

    @NonNull
    public final TextView departureLastText;

    /**
     * Assigns the references as given without checks; bind is the path that ensures each one was
     * actually found.
     */
    public DepartureDetailBinding2(@NonNull FrameLayout root, @NonNull ComposeView networkErrorView,
            @NonNull ImageView earlierIcon, @NonNull ImageView laterIcon,
            @NonNull LinearLayout departureDateLayout, @NonNull LinearLayout departureDetailLayout,
            @NonNull LinearLayout firstLastLayout, @NonNull LineTowardsBinding lineStopEnd,
            @NonNull ProgressBar progressBar, @NonNull RecyclerView departureDetailList,
            @NonNull UnderlineTextView departureDateText, @NonNull TextView departureFirstText,
            @NonNull TextView departureLastText) {
        this.root = root;
        this.networkErrorView = networkErrorView;
        this.earlierIcon = earlierIcon;
        this.laterIcon = laterIcon;
        this.departureDateLayout = departureDateLayout;
        this.departureDetailLayout = departureDetailLayout;
        this.firstLastLayout = firstLastLayout;
        this.lineStopEnd = lineStopEnd;
        this.progressBar = progressBar;
        this.departureDetailList = departureDetailList;
        this.departureDateText = departureDateText;
        this.departureFirstText = departureFirstText;
        this.departureLastText = departureLastText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static DepartureDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater use parent to build the root's
        // layout params, while leaving the decision to attach to the caller.
        View root = inflater.inflate(R.layout.fragment_departure_detail, parent, false);
        // When attachToParent is true, parent must be non-null despite its annotation, otherwise
        // addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a missing child throws only after the root has already
        // been added to parent.
        return bind(root);
    }

    @NonNull
    public static DepartureDetailBinding2 bind(@NonNull View rootView) {
        // Each required child is looked up by id and checked at once; the first null ends bind
        // with a NullPointerException naming that id, and later views are not searched.
        ComposeView networkErrorView = ViewBindings.findChildViewById(rootView, R.id.cV_NetworkError);
        if (networkErrorView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.cV_NetworkError)));
        }

        ImageView earlierIcon = ViewBindings.findChildViewById(rootView, R.id.ivEarlier);
        if (earlierIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivEarlier)));
        }

        ImageView laterIcon = ViewBindings.findChildViewById(rootView, R.id.ivLater);
        if (laterIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ivLater)));
        }

        LinearLayout departureDateLayout = ViewBindings.findChildViewById(rootView, R.id.llDepartureDate);
        if (departureDateLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llDepartureDate)));
        }

        LinearLayout departureDetailLayout = ViewBindings.findChildViewById(rootView, R.id.llDepartureDetail);
        if (departureDetailLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llDepartureDetail)));
        }

        LinearLayout firstLastLayout = ViewBindings.findChildViewById(rootView, R.id.llFirstLast);
        if (firstLastLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.llFirstLast)));
        }

        // Typed as plain View because only its existence is checked here; its concrete type is
        // left to LineTowardsBinding.bind.
        View lineStopEnd = ViewBindings.findChildViewById(rootView, R.id.ll_line_stop_end);
        if (lineStopEnd == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ll_line_stop_end)));
        }
        // Child lookups inside ll_line_stop_end happen in LineTowardsBinding.bind; this method
        // only checks that the container exists.
        LineTowardsBinding lineStopEndBinding = LineTowardsBinding.bind(lineStopEnd);

        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.pbDepartureDetail);
        if (progressBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.pbDepartureDetail)));
        }

        RecyclerView departureDetailList = ViewBindings.findChildViewById(rootView, R.id.rv_departure_detail);
        if (departureDetailList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.rv_departure_detail)));
        }

        // The generic return is assigned to UnderlineTextView, so the view with this id must be
        // that class or a subclass, or the assignment throws ClassCastException.
        UnderlineTextView departureDateText = ViewBindings.findChildViewById(rootView, R.id.tvDepartureDate);
        if (departureDateText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvDepartureDate)));
        }

        TextView departureFirstText = ViewBindings.findChildViewById(rootView, R.id.tvDepartureFirst);
        if (departureFirstText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvDepartureFirst)));
        }

        TextView departureLastText = ViewBindings.findChildViewById(rootView, R.id.tvDepartureLast);
        if (departureLastText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvDepartureLast)));
        }

        // The FrameLayout cast happens only here, so a root of the wrong type is detected after
        // all child lookups have succeeded.
        return new DepartureDetailBinding2(
                (FrameLayout) rootView,
                networkErrorView,
                earlierIcon,
                laterIcon,
                departureDateLayout,
                departureDetailLayout,
                firstLastLayout,
                lineStopEndBinding,
                progressBar,
                departureDetailList,
                departureDateText,
                departureFirstText,
                departureLastText
        );
    }
}
