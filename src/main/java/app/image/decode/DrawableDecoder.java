/*
 * Glide decoder that accepts every drawable, because handles always answers true. It returns the
 * drawable wrapped unchanged, so width, height and options have no effect on the result.
 */
package app.image.decode;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

/**
 * Hands a {@code android.graphics.drawable.Drawable} through unchanged, wrapped as a resource.
 */
public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {
    @Nullable
    @Override
    public Resource<Drawable> decode(@NonNull Drawable source, int width, int height, @NonNull Options options) {
        // wrap returns null only for a null drawable, and any other drawable comes back inside a
        // new DrawableResourceWrapper.
        return DrawableResourceWrapper.wrap(source);
    }

    @Override
    public boolean handles(@NonNull Drawable source, @NonNull Options options) {
        return true;
    }
}
