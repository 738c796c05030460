/*
 * Gives typed access to the icon and text of a segment layout. bind finds ivSegment, then
 * tvSegment, under the given view and throws, naming whichever is missing first. inflate attaches
 * the layout's views to the parent and binds the parent, so root ends up as the parent and the
 * lookups search all of its children.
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

public final class SegmentBinding implements ViewBinding {

/**
 * The view passed to bind, which is the parent ViewGroup when the holder comes from inflate.
 */
@NonNull
public final View root;

@NonNull
public final ImageView segmentIcon;

@NonNull
public final TextView segmentText;

public SegmentBinding(@NonNull View rootView, @NonNull ImageView segmentIcon,
    @NonNull TextView segmentText) {
    this.root = rootView;
    this.segmentIcon = segmentIcon;
    this.segmentText = segmentText;
}

@Override
@NonNull
public View getRoot() {
    return root;
}

@NonNull
public static SegmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
        id = R.id.ivSegment;
        ImageView ivSegment = ViewBindings.findChildViewById(rootView, id);
        if (ivSegment == null) {
            break missingId;
        }

        // id is set inline, so if only the text view is missing the message names tvSegment.
        TextView tvSegment = ViewBindings.findChildViewById(rootView, id = R.id.tvSegment);
        if (tvSegment == null) {
            break missingId;
        }

        return new SegmentBinding(rootView, ivSegment, tvSegment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
public static SegmentBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // Fails right away with the message "parent", since the @NonNull annotation alone does not
    // stop a null argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The parent returned by inflate is ignored. Binding the parent means any earlier child with
    // the same ids is searched along with the new views.
    inflater.inflate(R.layout.view_segment, parent);
    return bind(parent);
}
}
