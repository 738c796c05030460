/*
 * Gives typed access to the views of the route detail top layout: a FrameLayout root holding a
 * header row, a back icon and two location texts. bind looks up each required child by id in a
 * fixed order. It either returns a filled holder or throws a NullPointerException that names the
 * first id it could not find. inflate creates the layout, optionally adds it to a parent, and
 * passes the new root to bind. Callers read the public fields once bind or inflate returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class RouteDetailTopBinding implements ViewBinding {

@NonNull
public final ImageView backIcon;

@NonNull
public final LinearLayout header;

@NonNull
public final TextView locationFromText;

@NonNull
public final TextView locationToText;

@NonNull
public final FrameLayout rootView;

/**
 * Same object as rootView whenever the holder comes from bind, because bind passes the root for
 * both arguments.
 */
@NonNull
public final FrameLayout routeDetailContainer;

/**
 * The second argument becomes routeDetailContainer even though the field order differs. References
 * are stored as given, with no checks.
 */
public RouteDetailTopBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout routeDetailView,
    @NonNull LinearLayout header, @NonNull ImageView backIcon, @NonNull TextView locationFromText,
    @NonNull TextView locationToText) {
    this.rootView = rootView;
    this.routeDetailContainer = routeDetailView;
    this.header = header;
    this.backIcon = backIcon;
    this.locationFromText = locationFromText;
    this.locationToText = locationToText;
}

@Override
@NonNull
public FrameLayout getRoot() {
    return rootView;
}

/**
 * The cast to FrameLayout happens before any lookup, so a root of another type throws
 * ClassCastException rather than a missing-view error. Lookups run header, ivBack, tvLocationFrom,
 * tvLocationTo. For example, if ivBack is absent, the break leaves id set to R.id.ivBack and the
 * message names that id.
 */
@NonNull
public static RouteDetailTopBinding bind(@NonNull View rootView) {
    // The root itself is also the container view.
    FrameLayout rootLayout = (FrameLayout) rootView;
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
        id = R.id.header;
        LinearLayout header = ViewBindings.findChildViewById(rootView, id);
        if (header == null) {
            break missingId;
        }

        id = R.id.ivBack;
        ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
        if (ivBack == null) {
            break missingId;
        }

        id = R.id.tvLocationFrom;
        TextView tvLocationFrom = ViewBindings.findChildViewById(rootView, id);
        if (tvLocationFrom == null) {
            break missingId;
        }

        id = R.id.tvLocationTo;
        TextView tvLocationTo = ViewBindings.findChildViewById(rootView, id);
        if (tvLocationTo == null) {
            break missingId;
        }

        return new RouteDetailTopBinding(rootLayout, rootLayout, header, ivBack, tvLocationFrom,
            tvLocationTo);
    }
    // Only reached through a break, so id holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
public static RouteDetailTopBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the root gets layout params from parent without being attached. Attaching is
    // done by hand below, and bind always receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.fragment_route_detail_top, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
}
}
