package app.image.decode;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e8.g_2;
import e8.i_2;

import g8.u_2;

/**
 * Hands a {@code android.graphics.drawable.Drawable} through unchanged, wrapped as a resource.
 */
public class DrawableDecoder implements i_2<Drawable, Drawable> {
    @Nullable
    @Override
    public u_2<Drawable> a(@NonNull Drawable source, int width, int height, @NonNull g_2 options) {
        // Size and options are ignored; the source drawable is wrapped as it is.
        return DrawableResourceWrapper.wrap(source);
    }

    @Override
    public boolean b(@NonNull Drawable source, @NonNull g_2 options) {
        // Accepts every drawable, so nothing is checked before decoding.
        return true;
    }
}
