/*
 * Glide transition options for drawables that are built around a cross-fade. The static factory
 * and each with-method lead down to withFrame, which registers the finished factory and returns
 * the same options object for chaining. Equality and hashing defer to the parent, and equality
 * also requires the other object to be an AnimatedFrameOptions.
 */
package app.image.decode;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

public final class AnimatedFrameOptions extends TransitionOptions<AnimatedFrameOptions, Drawable> {

    @NonNull
    public static AnimatedFrameOptions ofFrameIndex(int frameIndex) {
        return new AnimatedFrameOptions().withFrameIndex(frameIndex);
    }

    @NonNull
    public AnimatedFrameOptions withFrameIndex(int frameIndex) {
        // The int goes to the builder's constructor, which takes a cross-fade duration in
        // milliseconds, so a value of 300 gives a 300 ms fade.
        return withFrameFactory(new DrawableCrossFadeFactory.Builder(frameIndex));
    }

    @NonNull
    public AnimatedFrameOptions withFrameFactory(@NonNull DrawableCrossFadeFactory.Builder frameFactory) {
        return withFrame(frameFactory.build());
    }

    @NonNull
    public AnimatedFrameOptions withFrame(@NonNull DrawableCrossFadeFactory frame) {
        // transition stores the factory on this object and returns it, so the cast gives back this
        // same instance.
        return (AnimatedFrameOptions) transition(frame);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // An options object of another TransitionOptions type is never equal, even when the
        // parent's state matches.
        return obj instanceof AnimatedFrameOptions && super.equals(obj);
    }
}
