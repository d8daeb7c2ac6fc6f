/*
 * Holds one image reference for a view, which may be a resource id, a local file path or a URL,
 * and pushes the resulting Bitmap to an ImageSourceListener. Resource ids and file paths are
 * requested from the shared ImageCache, which answers through onProvideCachedImage or takes the
 * image back through relinquishImage; either way the listener falls back to the placeholder. URLs
 * are submitted to UrlEntityDownloader along with this object. The owner view forwards its attach
 * and detach events, so requests are renewed and dropped with it.
 */
package com.prilevex.controls;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prilevex.AppContext;
import com.prilevex.storage.ICachedImageConsumer;
import com.prilevex.storage.ImageCache;
import com.prilevex.tools.StringHelper;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class ImageSource implements IUrlEntity, ICachedImageConsumer {
    /**
     * Shared across all instances, keyed by resource id as a string, with each placeholder decoded
     * once.
     */
    private static HashMap<String, Bitmap> placeholders = new HashMap<String, Bitmap>();
    private String url;
    private int limitSize = -1;
    private int resourceID;
    private ImageSourceListener listener;
    private String filePath;
    private int placeholderResourceId;

    public void setListener(ImageSourceListener listener) {
        this.listener = listener;
    }

    /**
     * Id 0 means no placeholder, so the listener receives null wherever a placeholder would go.
     */
    public void setPlaceholderResourceId(int id) {
        placeholderResourceId = id;
        if (id == 0) {
            return;
        }
        String key = String.valueOf(id);
        if (!placeholders.containsKey(key)) {
            placeholders.put(key, BitmapFactory.decodeResource(AppContext
                    .getApplication().getResources(), id));
        }
    }

    private Bitmap getPlaceholderImage() {
        return placeholderResourceId == 0 ? null : placeholders.get(String
                .valueOf(placeholderResourceId));
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setLimitSize(int value) {
        limitSize = value;
    }

    public void setImageResourceID(int id) {
        // Makes a new request when switching away from a file path or to a different id; id 0
        // shows the placeholder directly. setListener must have been called first.
        if (filePath != null || resourceID != id) {
            resourceID = id;
            filePath = null;
            url = null;
            if (id == 0) {
                listener.acceptImage(getPlaceholderImage());
            } else {
                ImageCache.getInstance().requestImage(id, limitSize, this);
            }
        }
    }

    public void setImageFilePath(String path) {
        // Makes a new request when a resource id was active or the path changed. A null or empty
        // path withdraws this consumer from the cache instead.
        if (resourceID > 0 || !StringHelper.equals(filePath, path)) {
            filePath = path;
            resourceID = 0;
            if (StringHelper.isNullOrEmpty(path)) {
                ImageCache.getInstance().removeConsumer(this);
            } else {
                ImageCache.getInstance().requestImage(path, limitSize, this);
            }
        }
    }

    @Override
    public void setFilePath(String value) {
        setImageFilePath(value);
    }

    public void setImageUrl(String url, String savePath) {
        // A repeat call with the same URL does nothing. A null or empty URL clears the file path.
        if (resourceID > 0 || !StringHelper.equals(this.url, url)) {
            this.url = url;
            if (StringHelper.isNullOrEmpty(url)) {
                setImageFilePath(null);
            } else {
                UrlEntityDownloader.getInstance().submitDownload(this, url,
                        savePath);
            }
        }
    }

    @Override
    public void relinquishImage() {
        listener.acceptImage(getPlaceholderImage());
    }

    @Override
    public int getResourceId() {
        return resourceID;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void onProvideCachedImage(Bitmap result) {
        listener.acceptImage(result == null ? getPlaceholderImage() : result);
    }

    /**
     * Re-requests whichever of resource id or file path is active. A URL without a file path is
     * not resubmitted.
     */
    public void onOwnerAttachedToWindow() {
        if (resourceID > 0) {
            ImageCache.getInstance().requestImage(resourceID, limitSize, this);
        } else if (!StringHelper.isNullOrEmpty(filePath)) {
            ImageCache.getInstance().requestImage(filePath, limitSize, this);
        }
    }

    /**
     * Cancels both the pending download and the cache subscription.
     */
    public void onOwnerDetachedFromWindow() {
        UrlEntityDownloader.getInstance().remove(this);
        ImageCache.getInstance().removeConsumer(this);
    }
}
