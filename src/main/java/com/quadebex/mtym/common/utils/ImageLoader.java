/*
 * Static helpers that wrap Glide requests to put an image from a URL string, a drawable resource
 * or an app asset into an ImageView. Each method builds one request and ends with into(), so
 * loading runs asynchronously and is tied to the lifecycle Glide derives from the view or Context
 * passed in. The variants differ only in the RequestOptions they apply: circle crop, rounded
 * corners, placeholder and error drawables, or the fixed-size, uncached message style.
 * pauseMsgImageLoad and resumeMsgImageLoad act on the same per-Context request manager, so a pause
 * stays in effect for that Context until resume is called with it.
 */
package com.quadebex.mtym.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.UrlTools;

public class ImageLoader {
    public static final String ASSETS_PATH_HEAD = "file:///android_asset/";

    public static void loaderCircleImage(ImageView imageView, String url) {
        Glide.with(imageView)
                .asDrawable()
                .apply(new RequestOptions()
                        .circleCrop())
                .load(url)
                .into(imageView);
    }

    public static void loaderCircleImage(ImageView imageView, String url, @DrawableRes int placeholder) {
        // Returns without loading when the view's own context is a destroyed Activity, because
        // Glide refuses to start a load for a destroyed activity.
        if (imageView.getContext() instanceof Activity) {
            Activity activity = ((Activity) imageView.getContext());
            if (activity.isDestroyed())
                return;
        }

        // Unwrap the context to find the hosting activity and skip loading if it is already destroyed
        Context context = imageView.getContext();
        // The loop stops at the first Activity it finds, or once it reaches a base context that is
        // not a ContextWrapper, which ends the walk for an Application context.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                if (((Activity) context).isDestroyed()) {
                    return;
                }
                // The break stops the walk at the Activity so that it does not continue into the
                // Activity's own base context.
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // The placeholder also serves as the error image, so a failed load leaves the same
        // drawable showing.
        Glide.with(imageView)
                .asDrawable()
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(placeholder)
                        .error(placeholder))
                .load(url)
                .into(imageView);
    }

    public static void loaderImage(ImageView imageView, String url) {
        Glide.with(imageView)
                .asDrawable()
                .apply(new RequestOptions())
                .load(url)
                .into(imageView);
    }

    /**
     * Loads a resource id through the same Glide pipeline as URL loads, so it gets the same
     * caching and lifecycle handling.
     */
    public static void loaderImage(ImageView imageView, @DrawableRes int id) {
        Glide.with(imageView)
                .asDrawable()
                .apply(new RequestOptions())
                .load(id)
                .into(imageView);
    }

    public static void loaderImage(ImageView imageView, String url, @DrawableRes int placeholder) {
        Glide.with(imageView)
                .asDrawable()
                .apply(new RequestOptions()
                        .placeholder(placeholder)
                        .error(placeholder)
                )
                .load(url)
                .into(imageView);
    }


    /**
     * The message style shows a progress drawable while loading, bypasses the memory cache, and
     * asks for a fixed 200x150 dp size converted to pixels instead of the view's measured size; at
     * a density of 3 that is 600x450 px.
     */
    public static void loadMsgImage(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.im_custom_progress_samll_dialog)
                        .skipMemoryCache(true)
                        .override(ConvertUtils.dp2px(200), ConvertUtils.dp2px(150))
                        .error(R.drawable.im_image_load_failed)
                )
                .into(imageView);

    }


    /**
     * Same request as the overload above, plus a listener; in Glide, a listener that returns true
     * from its callback stops Glide from setting the result on the view.
     */
    public static void loadMsgImage(Context context, ImageView imageView, String url, RequestListener requestListener) {
        Glide.with(context)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.im_custom_progress_samll_dialog)
                        .skipMemoryCache(true)
                        .override(ConvertUtils.dp2px(200), ConvertUtils.dp2px(150))
                        .error(R.drawable.im_image_load_failed)
                )
                .listener(requestListener)
                .into(imageView);

    }

    /**
     * Bound to the given Context's lifecycle rather than the view's. It sets only an error
     * drawable and no placeholder.
     */
    public static void loadNormalImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .error(R.drawable.im_image_load_failed)
                )
                .into(imageView);
    }


    /**
     * Pauses the requests that are still running under this Context's request manager; they stay
     * paused until resumeMsgImageLoad is called with the same Context.
     */
    public static void pauseMsgImageLoad(Context context) {
        Glide.with(context).pauseRequests();
    }

    public static void resumeMsgImageLoad(Context context) {
        Glide.with(context).resumeRequests();
    }


    /**
     * This is the only loader that passes the url through UrlTools.urlAppend first.
     * bitmapTransform makes RoundedCorners, fed rediusDp unchanged, the only transformation
     * applied.
     */
    public static void loaderRediusImage(ImageView imageView, String url, int rediusDp, @DrawableRes int defaultImg) {
        Glide.with(imageView)
                .load(UrlTools.urlAppend(url))
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(rediusDp)).placeholder(defaultImg).error(defaultImg))
                .into(imageView);
    }

    /**
     * Unlike the three-argument overload, the image shown on failure can differ from the loading
     * placeholder.
     */
    public static void loaderImage(ImageView imageView, String url, @DrawableRes int placeholder, @DrawableRes int error) {
        Glide.with(imageView)
                .asDrawable()
                .apply(new RequestOptions()
                        .placeholder(placeholder)
                        .error(error))
                .load(url)
                .into(imageView);
    }

    public static void loaderAssetsImage(ImageView imageView, String url) {
        Glide.with(imageView)
                .asDrawable()
                .apply(new RequestOptions())
                .load(ASSETS_PATH_HEAD + url)
                .into(imageView);
    }


}
