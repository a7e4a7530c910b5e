/*
 * Loads an ad image model into an ImageView through Glide as a drawable, and does nothing when the
 * view or context is null.
 */
package app.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sysalor.ad.adbase.ImageLoader;

public final class GlideImageLoader extends ImageLoader {
    @Override
    public final void displayImage(Context context, Object obj, View imageView) {
        // The cast throws if the view is not an ImageView; a null view passes through.
        ImageView imageView2 = (ImageView) imageView;
        if (imageView2 != null && context != null) {
            RequestBuilder requestBuilder = Glide.with(context).asDrawable();
            // The model is set on the builder before loading into the view.
            requestBuilder.load(obj).into(imageView2);
        }
    }
}
