/*
 * Holds direct references to a switch and seven text views inside an already-inflated
 * LinearLayout, so callers can reach them without searching again. The only entry point is bind.
 * It casts the root, then looks up each child by resource id in a fixed nested order. It either
 * returns a fully populated instance or throws on the first child it cannot find. Both root and
 * rootAlias end up as the same LinearLayout, which getRoot returns to meet the ViewBinding
 * contract.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.wienerlinien.wienmobillab.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class AccessibilitySettingsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootAlias;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final SwitchMaterial accessibilitySwitch;

    /**
     * Each of the four change texts and three speed texts below has its own id in bind, and none
     * is optional, so all are non-null once bind returns.
     */
    @NonNull
    public final TextView changeZeroText;

    @NonNull
    public final TextView changeOneText;

    @NonNull
    public final TextView changeTwoText;

    @NonNull
    public final TextView changeThreePlusText;

    @NonNull
    public final TextView speedFastText;

    @NonNull
    public final TextView speedNormalText;

    @NonNull
    public final TextView speedSlowText;

    /**
     * Stores the references exactly as given and checks nothing; the non-null guarantee comes from
     * bind, so code calling this constructor directly must supply real views itself.
     */
    public AccessibilitySettingsBinding(@NonNull LinearLayout root, @NonNull LinearLayout rootAlias,
            @NonNull SwitchMaterial accessibilitySwitch, @NonNull TextView changeZeroText,
            @NonNull TextView changeOneText, @NonNull TextView changeTwoText,
            @NonNull TextView changeThreePlusText, @NonNull TextView speedFastText,
            @NonNull TextView speedNormalText, @NonNull TextView speedSlowText) {
        this.root = root;
        this.rootAlias = rootAlias;
        this.accessibilitySwitch = accessibilitySwitch;
        this.changeZeroText = changeZeroText;
        this.changeOneText = changeOneText;
        this.changeTwoText = changeTwoText;
        this.changeThreePlusText = changeThreePlusText;
        this.speedFastText = speedFastText;
        this.speedNormalText = speedNormalText;
        this.speedSlowText = speedSlowText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AccessibilitySettingsBinding bind(@NonNull View rootView) {
        // The cast runs before any child lookup, so a root that is not a LinearLayout fails with
        // ClassCastException before any missing-child check.
        LinearLayout ll = (LinearLayout) rootView;
        // findChildViewById returns null when no child has the id; each nested branch continues
        // only if the previous view was found.
        SwitchMaterial swToggle = ViewBindings.findChildViewById(rootView, R.id.swAccessibility);
        if (swToggle != null) {
            TextView tvChange0 = ViewBindings.findChildViewById(rootView, R.id.tvChange0);
            if (tvChange0 != null) {
                TextView tvChange1 = ViewBindings.findChildViewById(rootView, R.id.tvChange1);
                if (tvChange1 != null) {
                    TextView tvChange2 = ViewBindings.findChildViewById(rootView, R.id.tvChange2);
                    if (tvChange2 != null) {
                        TextView tvChange3Plus = ViewBindings.findChildViewById(rootView, R.id.tvChange3Plus);
                        if (tvChange3Plus != null) {
                            TextView tvSpeedFast = ViewBindings.findChildViewById(rootView, R.id.tvSpeedFast);
                            if (tvSpeedFast != null) {
                                TextView tvSpeedNormal = ViewBindings.findChildViewById(rootView, R.id.tvSpeedNormal);
                                if (tvSpeedNormal != null) {
                                    TextView tvSpeedSlow = ViewBindings.findChildViewById(rootView, R.id.tvSpeedSlow);
                                    if (tvSpeedSlow != null) {
                                        // Passing ll twice makes root and rootAlias the same
                                        // instance.
                                        return new AccessibilitySettingsBinding(
                                                ll,
                                                ll,
                                                swToggle,
                                                tvChange0,
                                                tvChange1,
                                                tvChange2,
                                                tvChange3Plus,
                                                tvSpeedFast,
                                                tvSpeedNormal,
                                                tvSpeedSlow
                                        );
                                    } else {
                                        // Each else branch reports the id whose lookup failed;
                                        // getResourceName turns the integer id into its full
                                        // resource name for the message, so a missing tvSpeedSlow
                                        // yields a message ending in its package-qualified
                                        // id/tvSpeedSlow name.
                                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvSpeedSlow)));
                                    }
                                } else {
                                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvSpeedNormal)));
                                }
                            } else {
                                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvSpeedFast)));
                            }
                        } else {
                            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvChange3Plus)));
                        }
                    } else {
                        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvChange2)));
                    }
                } else {
                    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvChange1)));
                }
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tvChange0)));
            }
        } else {
            // Lookups are ordered, so when several views are missing only the first one is named;
            // if the switch is absent, that is the only one reported.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.swAccessibility)));
        }
    }
}
