/*
 * Glide module that moves Glide's disk cache to a GlideCache folder at the root of external
 * storage, capped at 100,000,000 bytes; registerComponents is empty, so Glide keeps its default
 * components.
 */
package com.quadebex.mtym.common.cache;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

public class GlideCache implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //自定义配置的glide 图片的存储位置
        String CACHE_PATH = Environment .getExternalStorageDirectory()+"/GlideCache";
        // Decimal megabytes: 100*1000*1000 is 100,000,000 bytes, about 95.4 MiB.
        int cacheSize = 100*1000*1000;//设置路径，缓存大小
        builder.setDiskCache(new DiskLruCacheFactory(
                CACHE_PATH  , cacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
