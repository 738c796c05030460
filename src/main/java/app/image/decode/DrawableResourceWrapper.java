/*
 * Glide resource for a plain drawable. It is created through wrap so that null input gives null
 * instead of failing the not-null check in DrawableResource. It reports the drawable's runtime
 * class, estimates its size from the intrinsic dimensions, and leaves the drawable untouched on
 * recycle.
 */
package app.image.decode;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

/** Implements {@link Resource} and wraps the given {@code android.graphics.drawable.Drawable}  */
public final class DrawableResourceWrapper extends DrawableResource<Drawable> {
    public DrawableResourceWrapper(Drawable drawable) {
        super(drawable);
    }

    @Nullable
    public static Resource<Drawable> wrap(@Nullable Drawable drawable) {
        if (drawable != null) {
            return new DrawableResourceWrapper(drawable);
        }

        return null;
    }

    @NonNull
    @Override
    public Class<Drawable> getResourceClass() {
        // The class reported is the runtime subclass, for example BitmapDrawable, not Drawable
        // itself.
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        // Intrinsic sizes can be -1 or 0, so the result is clamped to at least 1. For 20 by 10 the
        // size is 800; for 0 by 10 the product is 0 and 1 is reported.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
        // Do nothing.
    }
}
