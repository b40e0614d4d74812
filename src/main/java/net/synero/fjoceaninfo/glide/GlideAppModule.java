package net.synero.fjoceaninfo.glide;

import android.content.Context;

import net.synero.fjoceaninfo.util.ApplicationHolder;

public class GlideAppModule extends com.bumptech.glide.module.a_2 {

    @Override
    public void b(Context context, com.bumptech.glide.d_2 builder) {
        // Apply options to the builder here.
        builder.b(new com.bumptech.glide.load.engine.cache.d_2(
                ApplicationHolder.getCacheDir(),
                536870912));
    }
}
