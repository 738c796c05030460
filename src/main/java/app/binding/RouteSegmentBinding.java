/*
 * Gives typed access to the icon and text of a route segment layout. bind requires both children
 * under the given view and throws, naming the first missing id, if either is absent. inflate adds
 * the layout's views straight into the parent and then binds the parent itself, so root is the
 * parent rather than a separately inflated view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class RouteSegmentBinding implements ViewBinding {

/**
 * Whatever view was passed to bind; when created through inflate this is the parent ViewGroup.
 */
@NonNull
public final View root;

@NonNull
public final ImageView icon;

@NonNull
public final TextView text;

public RouteSegmentBinding(@NonNull View rootView, @NonNull ImageView ivSegment,
    @NonNull TextView tvSegment) {
    this.root = rootView;
    this.icon = ivSegment;
    this.text = tvSegment;
}

@Override
@NonNull
public View getRoot() {
    return root;
}

@NonNull
public static RouteSegmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
        id = R.id.ivSegment;
        ImageView ivSegment = ViewBindings.findChildViewById(rootView, id);
        if (ivSegment == null) {
            break missingId;
        }

        // id is assigned inside the call, so a missing text view is reported under tvSegment, not
        // ivSegment.
        final var tvSegment = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tvSegment);
        if (tvSegment == null) {
            break missingId;
        }

        return new RouteSegmentBinding(rootView, ivSegment, tvSegment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
public static RouteSegmentBinding inflate(@NonNull LayoutInflater inflater,
    @NonNull ViewGroup parent) {
    // @NonNull is only an annotation, so this explicit check makes a null parent fail here with
    // the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, inflate attaches the new views to parent and returns the parent. That
    // return value is ignored, and bind then searches all of parent's children, not only the ones
    // just added.
    inflater.inflate(R.layout.view_route_segment, parent);
    return bind(parent);
}
}
