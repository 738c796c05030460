/*
 * Loads a bitmap from a URL on a background thread, using a URL-keyed cache map shared with the
 * caller, and shows it in an ImageView once the task finishes. doInBackground returns a cached
 * bitmap when one is present, otherwise it decodes the stream and stores the result. onPostExecute
 * runs afterwards and sets the bitmap only if the view has not been collected.
 */
package app.text;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    public Map<String, Bitmap> bitmapCache;
    /**
     * The reference is weak, so a pending task does not keep the view reachable.
     */
    public WeakReference<ImageView> imageViewRef;

    public ImageLoadTask(ImageView imageView, Map<String, Bitmap> cache) {
        this.imageViewRef = new WeakReference<>(imageView);
        this.bitmapCache = cache;
    }

    @Override
    public Bitmap doInBackground(String... urls) {
        // Only the first URL is used.
        String imageUrl = urls[0];
        if (this.bitmapCache == null) {
            // Without a caller's map, results go to a private cache that nothing else sees.
            this.bitmapCache = new HashMap();
        }
        Bitmap bitmap = null;
        if (this.bitmapCache.containsKey(imageUrl)) {
            return this.bitmapCache.get(imageUrl);
        }
        try {
            bitmap = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(imageUrl)));
            // A null result from decoding is cached too, and later lookups return it through
            // containsKey.
            this.bitmapCache.put(imageUrl, bitmap);
            return bitmap;
        } catch (Exception e) {
            IpWorksSdk ipWorksSdk = IpWorksSdk.instance;
            // On failure the error is logged and null is returned, with nothing cached.
            ipWorksSdk.logVerbose(StringDecoder.decode("", 761, 30, 23) + imageUrl + StringDecoder.decode("", 791, 3, 19) + e.getMessage());
            return bitmap;
        }
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        try {
            if (this.imageViewRef == null) {
                return;
            }
            WeakReference<ImageView> weakReference = this.imageViewRef;
            ImageView imageView = weakReference != null ? (ImageView) weakReference.get() : null;
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            IpWorksSdk ipWorksSdk = IpWorksSdk.instance;
            ipWorksSdk.logVerbose(StringDecoder.decode("", 794, 21, 95) + e.getMessage());
        }
    }
}
