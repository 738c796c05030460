/*
 * Gives typed access to the service plans layout: a LinearLayout root and the ComposeView inside
 * it. bind requires only that one child, found by cv_service_plans_container, and throws naming it
 * if absent. The inflate overloads create the layout, optionally add it to a parent, and pass the
 * root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class ServicePlansBinding implements ViewBinding {

/**
 * A ComposeView lets Compose UI content be placed inside this view-based layout.
 */
@NonNull
public final ComposeView cvServicePlansContainer;

@NonNull
public final LinearLayout rootView;

public ServicePlansBinding(@NonNull LinearLayout rootView,
    @NonNull ComposeView cvServicePlansContainer) {
    this.rootView = rootView;
    this.cvServicePlansContainer = cvServicePlansContainer;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static ServicePlansBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
        id = R.id.cv_service_plans_container;
        ComposeView cvServicePlansContainer = ViewBindings.findChildViewById(rootView, id);
        if (cvServicePlansContainer == null) {
            break missingId;
        }

        // The cast runs after the single lookup, so a non-LinearLayout root that does contain the
        // ComposeView throws ClassCastException.
        return new ServicePlansBinding((LinearLayout) rootView, cvServicePlansContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
public static ServicePlansBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root has no parent layout params.
    return inflate(inflater, null, false);
}

@NonNull
public static ServicePlansBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so bind always gets the new root. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_service_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
}
}
