/*
 * Sets up Glide's disk cache as an LRU cache in ApplicationHolder.getCacheDir, capped at 536870912
 * bytes, which is 512 MiB.
 */
package net.synero.fjoceaninfo.glide;

import android.content.Context;

import net.synero.fjoceaninfo.util.ApplicationHolder;

public class GlideAppModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        // Apply options to the builder here.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.DiskLruCacheFactory(
                String.valueOf(ApplicationHolder.getCacheDir()),
                536870912));
    }
}
