/*
 * Gives typed access to a service contact layout rooted in a LinearLayout. It covers mail, phone
 * and route rows with their icons, titles and dividers, a progress bar, several contact texts, a
 * second section, and two nested item groups. bind resolves each child in a fixed order. For the
 * info-point and lost-property groups it first finds the view, then wraps it with
 * ServiceItemBinding.bind, so the result holds nested holders instead of raw views. Any missing id
 * ends the lookup with a NullPointerException naming it. inflate builds the layout and passes its
 * root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

public final class ServiceContactBinding implements ViewBinding {

@NonNull
public final ConstraintLayout clServiceMail;

@NonNull
public final ConstraintLayout clServicePhone;

@NonNull
public final ConstraintLayout clServiceRoute;

@NonNull
public final ImageView ivServiceContactMail;

@NonNull
public final ImageView ivServiceContactPhone;

@NonNull
public final ImageView ivServiceContactRoute;

@NonNull
public final ProgressBar pbServiceContact;

@NonNull
public final TextView tvServiceCenter;

@NonNull
public final TextView tvServiceContactAddress;

@NonNull
public final TextView tvServiceContactDescription;

@NonNull
public final TextView tvServiceContactEmail;

@NonNull
public final TextView tvServiceContactOpeningHours;

@NonNull
public final TextView tvServiceContactPhone;

@NonNull
public final LinearLayout rootView;

@NonNull
public final TextView tvTitleMail;

@NonNull
public final TextView tvTitlePhone;

@NonNull
public final View vHorizontalDividerMail;

@NonNull
public final View vHorizontalDividerPhone;

@NonNull
public final View vVerticalDividerMail;

@NonNull
public final View vVerticalDividerPhone;

@NonNull
public final View vVerticalDividerRoute;

/**
 * Built from the child found by vg_service_contact_info_point, so the views inside that group are
 * reached through this holder's own fields.
 */
@NonNull
public final ServiceItemBinding vgServiceContactInfoPoint;

/**
 * Same pattern as the info-point holder, built from the child found by
 * vg_service_contact_lost_property.
 */
@NonNull
public final ServiceItemBinding vgServiceContactLostProperty;

@NonNull
public final LinearLayout vgServiceContactSection2;

/**
 * rootView comes first, and every other argument is stored in the field of the same name. No
 * argument is checked.
 */
public ServiceContactBinding(@NonNull LinearLayout rootView,
    @NonNull ConstraintLayout clServiceMail, @NonNull ConstraintLayout clServicePhone,
    @NonNull ConstraintLayout clServiceRoute, @NonNull ImageView ivServiceContactMail,
    @NonNull ImageView ivServiceContactPhone, @NonNull ImageView ivServiceContactRoute,
    @NonNull ProgressBar pbServiceContact, @NonNull TextView tvServiceCenter,
    @NonNull TextView tvServiceContactAddress, @NonNull TextView tvServiceContactDescription,
    @NonNull TextView tvServiceContactEmail, @NonNull TextView tvServiceContactOpeningHours,
    @NonNull TextView tvServiceContactPhone, @NonNull TextView tvTitleMail,
    @NonNull TextView tvTitlePhone, @NonNull View vHorizontalDividerMail,
    @NonNull View vHorizontalDividerPhone, @NonNull View vVerticalDividerMail,
    @NonNull View vVerticalDividerPhone, @NonNull View vVerticalDividerRoute,
    @NonNull ServiceItemBinding vgServiceContactInfoPoint,
    @NonNull ServiceItemBinding vgServiceContactLostProperty,
    @NonNull LinearLayout vgServiceContactSection2) {
    this.rootView = rootView;
    this.clServiceMail = clServiceMail;
    this.clServicePhone = clServicePhone;
    this.clServiceRoute = clServiceRoute;
    this.ivServiceContactMail = ivServiceContactMail;
    this.ivServiceContactPhone = ivServiceContactPhone;
    this.ivServiceContactRoute = ivServiceContactRoute;
    this.pbServiceContact = pbServiceContact;
    this.tvServiceCenter = tvServiceCenter;
    this.tvServiceContactAddress = tvServiceContactAddress;
    this.tvServiceContactDescription = tvServiceContactDescription;
    this.tvServiceContactEmail = tvServiceContactEmail;
    this.tvServiceContactOpeningHours = tvServiceContactOpeningHours;
    this.tvServiceContactPhone = tvServiceContactPhone;
    this.tvTitleMail = tvTitleMail;
    this.tvTitlePhone = tvTitlePhone;
    this.vHorizontalDividerMail = vHorizontalDividerMail;
    this.vHorizontalDividerPhone = vHorizontalDividerPhone;
    this.vVerticalDividerMail = vVerticalDividerMail;
    this.vVerticalDividerPhone = vVerticalDividerPhone;
    this.vVerticalDividerRoute = vVerticalDividerRoute;
    this.vgServiceContactInfoPoint = vgServiceContactInfoPoint;
    this.vgServiceContactLostProperty = vgServiceContactLostProperty;
    this.vgServiceContactSection2 = vgServiceContactSection2;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

/**
 * Lookups run in the order the locals are declared, from clServiceMail through
 * vgServiceContactSection2. The first null leaves id at that lookup's value. For example, a layout
 * without pb_service_contact is reported under that id even if tvServiceCenter is also missing,
 * because the break skips every later lookup.
 */
@NonNull
public static ServiceContactBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
        id = R.id.clServiceMail;
        ConstraintLayout clServiceMail = ViewBindings.findChildViewById(rootView, id);
        if (clServiceMail == null) {
            break missingId;
        }

        id = R.id.clServicePhone;
        ConstraintLayout clServicePhone = ViewBindings.findChildViewById(rootView, id);
        if (clServicePhone == null) {
            break missingId;
        }

        id = R.id.clServiceRoute;
        ConstraintLayout clServiceRoute = ViewBindings.findChildViewById(rootView, id);
        if (clServiceRoute == null) {
            break missingId;
        }

        id = R.id.iv_service_contact_mail;
        ImageView ivServiceContactMail = ViewBindings.findChildViewById(rootView, id);
        if (ivServiceContactMail == null) {
            break missingId;
        }

        id = R.id.iv_service_contact_phone;
        ImageView ivServiceContactPhone = ViewBindings.findChildViewById(rootView, id);
        if (ivServiceContactPhone == null) {
            break missingId;
        }

        id = R.id.iv_service_contact_route;
        ImageView ivServiceContactRoute = ViewBindings.findChildViewById(rootView, id);
        if (ivServiceContactRoute == null) {
            break missingId;
        }

        id = R.id.pb_service_contact;
        ProgressBar pbServiceContact = ViewBindings.findChildViewById(rootView, id);
        if (pbServiceContact == null) {
            break missingId;
        }

        id = R.id.tvServiceCenter;
        TextView tvServiceCenter = ViewBindings.findChildViewById(rootView, id);
        if (tvServiceCenter == null) {
            break missingId;
        }

        id = R.id.tv_service_contact_address;
        TextView tvServiceContactAddress = ViewBindings.findChildViewById(rootView, id);
        if (tvServiceContactAddress == null) {
            break missingId;
        }

        id = R.id.tv_service_contact_description;
        TextView tvServiceContactDescription = ViewBindings.findChildViewById(rootView, id);
        if (tvServiceContactDescription == null) {
            break missingId;
        }

        id = R.id.tv_service_contact_email;
        TextView tvServiceContactEmail = ViewBindings.findChildViewById(rootView, id);
        if (tvServiceContactEmail == null) {
            break missingId;
        }

        id = R.id.tv_service_contact_opening_hours;
        TextView tvServiceContactOpeningHours = ViewBindings.findChildViewById(rootView, id);
        if (tvServiceContactOpeningHours == null) {
            break missingId;
        }

        id = R.id.tv_service_contact_phone;
        TextView tvServiceContactPhone = ViewBindings.findChildViewById(rootView, id);
        if (tvServiceContactPhone == null) {
            break missingId;
        }

        id = R.id.tvTitleMail;
        TextView tvTitleMail = ViewBindings.findChildViewById(rootView, id);
        if (tvTitleMail == null) {
            break missingId;
        }

        id = R.id.tvTitlePhone;
        TextView tvTitlePhone = ViewBindings.findChildViewById(rootView, id);
        if (tvTitlePhone == null) {
            break missingId;
        }

        View vHorizontalDividerMail = ViewBindings.findChildViewById(rootView, id = R.id.vHorizontalDividerMail);
        if (vHorizontalDividerMail == null) {
            break missingId;
        }

        View vHorizontalDividerPhone = ViewBindings.findChildViewById(rootView, id = R.id.vHorizontalDividerPhone);
        if (vHorizontalDividerPhone == null) {
            break missingId;
        }

        View vVerticalDividerMail = ViewBindings.findChildViewById(rootView, id = R.id.vVerticalDividerMail);
        if (vVerticalDividerMail == null) {
            break missingId;
        }

        View vVerticalDividerPhone = ViewBindings.findChildViewById(rootView, id = R.id.vVerticalDividerPhone);
        if (vVerticalDividerPhone == null) {
            break missingId;
        }

        View vVerticalDividerRoute = ViewBindings.findChildViewById(rootView, id = R.id.vVerticalDividerRoute);
        if (vVerticalDividerRoute == null) {
            break missingId;
        }

        // The group view is checked for null before being wrapped, so its own absence is reported
        // under vg_service_contact_info_point.
        View vgServiceContactInfoPoint = ViewBindings.findChildViewById(rootView, id = R.id.vg_service_contact_info_point);
        if (vgServiceContactInfoPoint == null) {
            break missingId;
        }
        // Nothing here catches exceptions, so anything thrown by ServiceItemBinding.bind for this
        // subtree propagates out of this method unchanged.
        ServiceItemBinding binding_vgServiceContactInfoPoint = ServiceItemBinding.bind(vgServiceContactInfoPoint);

        View vgServiceContactLostProperty = ViewBindings.findChildViewById(rootView, id = R.id.vg_service_contact_lost_property);
        if (vgServiceContactLostProperty == null) {
            break missingId;
        }
        // The lost-property holder is built only after the info-point one, so a failure in the
        // earlier group stops the method before this point.
        ServiceItemBinding binding_vgServiceContactLostProperty = ServiceItemBinding.bind(vgServiceContactLostProperty);

        // Checked last, so it is reached only after both nested holders have been built.
        id = R.id.vg_service_contact_section2;
        LinearLayout vgServiceContactSection2 = ViewBindings.findChildViewById(rootView, id);
        if (vgServiceContactSection2 == null) {
            break missingId;
        }

        // The cast to LinearLayout happens after every lookup and both nested binds. A root of
        // another type fails here with ClassCastException.
        return new ServiceContactBinding((LinearLayout) rootView, clServiceMail, clServicePhone,
            clServiceRoute, ivServiceContactMail, ivServiceContactPhone, ivServiceContactRoute,
            pbServiceContact, tvServiceCenter, tvServiceContactAddress, tvServiceContactDescription,
            tvServiceContactEmail, tvServiceContactOpeningHours, tvServiceContactPhone, tvTitleMail,
            tvTitlePhone, vHorizontalDividerMail, vHorizontalDividerPhone, vVerticalDividerMail,
            vVerticalDividerPhone, vVerticalDividerRoute, binding_vgServiceContactInfoPoint,
            binding_vgServiceContactLostProperty, vgServiceContactSection2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}

@NonNull
public static ServiceContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created without parent layout params and is
    // not attached.
    return inflate(inflater, null, false);
}

@NonNull
public static ServiceContactBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds by hand, so bind always receives the inflated root.
    // With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.activity_service_contact_monolith, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
}
}
