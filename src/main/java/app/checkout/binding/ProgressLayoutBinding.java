/*
 * Binds a RelativeLayout holding a progress bar, an image and a message text, with root and
 * content being the same view. bind checks the three children in order and throws on the first one
 * missing. It is built from an existing view, as CardFormBinding2 and CompactCardFormBinding do.
 */
package app.checkout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zentero.mobile.connect.R;
import com.zentero.mobile.connect.checkout.dialog.view.CheckoutTextView;

public final class ProgressLayoutBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final RelativeLayout content;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final CheckoutTextView message;

    public ProgressLayoutBinding(@NonNull RelativeLayout root,
                                 @NonNull RelativeLayout content,
                                 @NonNull ProgressBar progress,
                                 @NonNull ImageView icon,
                                 @NonNull CheckoutTextView message) {
        this.root = root;
        this.content = content;
        this.progress = progress;
        this.icon = icon;
        this.message = message;
    }

    @NonNull
    public static ProgressLayoutBinding bind(@NonNull View rootView) {
        // The cast comes first, so a wrong root type fails before any missing child can be
        // reported.
        RelativeLayout root = (RelativeLayout) rootView;
        ProgressBar progress = ViewBindings.findChildViewById(rootView, R.id.B0);
        if (progress == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.B0));
        }
        ImageView icon = ViewBindings.findChildViewById(rootView, R.id.C0);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.C0));
        }
        // Checked last; if both the icon and the message are missing, the exception names the
        // icon.
        CheckoutTextView message = ViewBindings.findChildViewById(rootView, R.id.c1);
        if (message == null) {
            throw new NullPointerException("Missing required view with ID: " +
                    rootView.getResources().getResourceName(R.id.c1));
        }
        // content is not looked up separately; it is the root itself.
        return new ProgressLayoutBinding(root, root, progress, icon, message);
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
