package app.image.decode;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import t8.a_2;

public final class AnimatedFrameOptions extends com.bumptech.glide.i_2<AnimatedFrameOptions, Drawable> {

    @NonNull
    public static AnimatedFrameOptions ofFrameIndex(int frameIndex) {
        // Same as creating options and then calling withFrameIndex.
        return new AnimatedFrameOptions().withFrameIndex(frameIndex);
    }

    @NonNull
    public AnimatedFrameOptions withFrameIndex(int frameIndex) {
        return withFrameFactory(new a_2.a_3(frameIndex));
    }

    @NonNull
    public AnimatedFrameOptions withFrameFactory(@NonNull a_2.a_3 frameFactory) {
        return withFrame(frameFactory.a());
    }

    @NonNull
    public AnimatedFrameOptions withFrame(@NonNull a_2 frame) {
        // The result is cast back to this type so that chained calls keep it.
        return (AnimatedFrameOptions) d(frame);
    }

    @Override
    public int hashCode() {
        // Kept as the base hash so that objects that are equal here also hash alike.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to other AnimatedFrameOptions whose base state is equal.
        return obj instanceof AnimatedFrameOptions && super.equals(obj);
    }
}
