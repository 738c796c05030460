/*
 * Binds one image view and one text view found under a given root. bind accepts any view as the
 * root, looks up the image and then the text by ID, and reports the first missing ID. inflate
 * merges the item layout into the supplied parent and then binds that parent, so the binding's
 * root is the parent rather than a newly created view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.salsa.R;

public final class ImageTextItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    public ImageTextItemBinding(
            @NonNull View rootView,
            @NonNull ImageView imageView,
            @NonNull TextView textView
    ) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ImageTextItemBinding bind(@NonNull View view) {
        // The root is kept as a plain View with no cast, so any container can serve as the root.
        int i = R.id.i2;
        ImageView imageView = ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.E7;
            TextView textView = ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                // The passed view becomes rootView as it is, whether it came from inflate or from
                // a caller.
                return new ImageTextItemBinding(
                        view,
                        imageView,
                        textView
                );
            }
        }
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The layout is inflated straight into the parent, which then serves as the root.
    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // This explicit check throws with the parameter name before inflation touches the parent.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout's views to parent; its return value is
        // ignored, and the children are then looked up under parent.
        inflater.inflate(R.layout.image_text_item, parent);
        return bind(parent);
    }
}
