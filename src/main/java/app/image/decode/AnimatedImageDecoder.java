/*
 * Decodes animated WebP images, and animated AVIF images from API 31, through the platform
 * ImageDecoder, which requires API 28. Two Glide adapters, one for ByteBuffer input and one for
 * InputStream input, each wrap a core instance. Their handles check asks the header parsers for
 * the image type and accepts only the animated types. Their decode step turns the input into an
 * ImageDecoder.Source and passes it to the shared decode. That step accepts only an
 * AnimatedImageDrawable, wraps it in a resource that reports a size estimate, and recycles by
 * stopping the animation.
 */
package app.image.decode;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Util;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/** Uses {@link android.graphics.ImageDecoder} to decode animated Avif and Webp images. */
@RequiresApi(Build.VERSION_CODES.P)
public final class AnimatedImageDecoder {
    /**
     * Only the InputStream header check passes this pool on; the ByteBuffer check works without
     * it.
     */
    public final ArrayPool bitmapPool;

    /**
     * The parsers are asked for the image type by both animated checks.
     */
    public final List<ImageHeaderParser> parsers;

    public AnimatedImageDecoder(
            List<ImageHeaderParser> parsers, ArrayPool bitmapPool) {
        this.parsers = parsers;
        this.bitmapPool = bitmapPool;
    }

    /**
     * Each call builds its own core decoder, so two adapters made this way share no instance.
     */
    public static ResourceDecoder<ByteBuffer, Drawable> buildByteBufferDecoder(
            List<ImageHeaderParser> parsers, ArrayPool bitmapPool) {
        return new ByteBufferDecoder(new AnimatedImageDecoder(parsers, bitmapPool));
    }

    public static ResourceDecoder<InputStream, Drawable> buildStreamDecoder(
            List<ImageHeaderParser> parsers, ArrayPool bitmapPool) {
        return new StreamDecoder(new AnimatedImageDecoder(parsers, bitmapPool));
    }

    public Resource<Drawable> decode(
            @NonNull ImageDecoder.Source source, int width, int height, @NonNull Options options)
            throws IOException {
        // The listener applies the requested width, height and Options when ImageDecoder reads the
        // header, before any pixels are decoded.
        Drawable result =
                ImageDecoder.decodeDrawable(
                        source, new DefaultOnHeaderDecodedListener(width, height, options));
        if (result instanceof AnimatedImageDrawable) {
            return new AnimatedDrawableResource((AnimatedImageDrawable) result);
        }
        // A result that is not animated, such as a single-frame image, is reported as an
        // IOException rather than returned.
        throw new IOException("Received unexpected drawable type for animated image, failing: " + result);
    }

    public boolean isAnimatedStream(final InputStream is) throws IOException {
        ImageType type = ImageHeaderParserUtils.getType(parsers, is, bitmapPool);
        // The header type alone decides the answer; the stream is not decoded here.
        return isAnimatedType(type);
    }

    public boolean isAnimatedBuffer(final ByteBuffer buffer) throws IOException {
        ImageType type = ImageHeaderParserUtils.getType(parsers, buffer);
        return isAnimatedType(type);
    }

    public final boolean isAnimatedType(@NonNull ImageType type) {
        // ANIMATED_WEBP is accepted on every level this class runs on, while ANIMATED_AVIF counts
        // only from API 31. Below that level, handles returns false for AVIF data.
        return type == ImageType.ANIMATED_WEBP
                || (Build.VERSION.SDK_INT >= 31
                && type == ImageType.ANIMATED_AVIF);
    }

    /**
     * Unlike DrawableResource, get returns the same drawable object on every call rather than a
     * copy from its constant state, so every holder shares one animation.
     */
    public static final class AnimatedDrawableResource implements Resource<Drawable> {

        public final AnimatedImageDrawable drawable;

        public AnimatedDrawableResource(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
        }

        @NonNull
        @Override
        public Class<Drawable> getResourceClass() {
            return Drawable.class;
        }

        @NonNull
        @Override
        public AnimatedImageDrawable get() {
            return drawable;
        }

        @Override
        public int getSize() {
            // The estimate is intrinsic width times height times 4 bytes for ARGB_8888, doubled. A
            // 100 by 100 image gives 100 * 100 * 4 * 2 = 80000.
            return drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight()
                    * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888) * 2;
        }

        @Override
        public void recycle() {
            // Recycling only stops the animation and drops its callbacks; the drawable object
            // itself stays usable.
            drawable.stop();
            drawable.clearAnimationCallbacks();
        }
    }

    public static final class ByteBufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
        public final AnimatedImageDecoder decoder;

        public ByteBufferDecoder(AnimatedImageDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public boolean handles(@NonNull ByteBuffer source, @NonNull Options options)
                throws IOException {
            return decoder.isAnimatedBuffer(source);
        }

        @Override
        public Resource<Drawable> decode(
                @NonNull ByteBuffer source, int width, int height, @NonNull Options options)
                throws IOException {
            // The ByteBuffer is handed to ImageDecoder directly, without copying it first.
            ImageDecoder.Source imageDecoderSource = ImageDecoder.createSource(source);
            return decoder.decode(imageDecoderSource, width, height, options);
        }
    }

    public static final class StreamDecoder implements ResourceDecoder<InputStream, Drawable> {
        public final AnimatedImageDecoder decoder;

        public StreamDecoder(AnimatedImageDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public boolean handles(@NonNull InputStream source, @NonNull Options options)
                throws IOException {
            return decoder.isAnimatedStream(source);
        }

        @Override
        public Resource<Drawable> decode(
                @NonNull InputStream source, int width, int height, @NonNull Options options)
                throws IOException {
            // The whole stream is read into a buffer first, because the source is then created
            // from a ByteBuffer.
            ByteBuffer byteBuffer = ByteBufferUtil.fromStream(source);

            ImageDecoder.Source imageDecoderSource = ImageDecoder.createSource(byteBuffer);
            return decoder.decode(imageDecoderSource, width, height, options);
        }
    }
}
