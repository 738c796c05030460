package app.image.decode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Base resource for a wrapped drawable that hands out new instances of it and prepares
 * its bitmap for drawing when initialized.
 *
 * @param <T> The type of wrapped {@link Drawable} returned by {@link #get()}.
 */
public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {

    public final T drawable;

    public DrawableResource(T drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    /**
     * Returns a new {@link Drawable.ConstantState#newDrawable()} or the resource if the wrapped
     * {@link Drawable} doesn't have a {@link Drawable.ConstantState}.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public final T get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        // When constant state exists, each call returns a fresh drawable, so callers can set
        // bounds without affecting each other.
        return constantState == null ? drawable : (T) constantState.newDrawable();
    }

    @Override
    public void initialize() {
        // Only drawables that are a BitmapDrawable or a GifDrawable get prepared; all others are left
        // untouched.
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
        }
    }
}
