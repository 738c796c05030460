/*
 * Loads tile bitmaps synchronously through a Picasso singleton set up with an LRU memory cache.
 */
package at.upstream.citymobil.feature.map;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Cache;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import timber.log.Timber;

public class PicassoImageLoader implements ImageLoader{

    public Context context;
    public Cache cache;

    public PicassoImageLoader(Context context){
        Picasso.Builder builder = new Picasso.Builder(context);
        builder.memoryCache(this.cache = new LruCache(context));

        // Installs the built Picasso globally, so Picasso.get in load uses this cache. Picasso
        // accepts this only once, so a second construction throws.
        Picasso.setSingletonInstance(builder.build());
        this.context=context;
    }

    @Override
    public Bitmap load(final String url){
        Bitmap bitmap = null;
        try{
            // Blocks until the image arrives, and Picasso rejects this call on the main thread. On
            // IOException, the URL is logged and null is returned.
            bitmap = Picasso.get().load(url).get();
        }
        catch (IOException e){
            Timber.d("Error loading Image %s", url);
        }
        return bitmap;
    }
}
