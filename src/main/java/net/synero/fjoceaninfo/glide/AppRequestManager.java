package net.synero.fjoceaninfo.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.k;
import com.bumptech.glide.manager.h_2;
import com.bumptech.glide.manager.l;
import com.bumptech.glide.p.f_2;

public class AppRequestManager extends k {

    public AppRequestManager(com.bumptech.glide.c_2 glide, h_2 lifecycle, l treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Builds an AppRequestBuilder with this manager's fields a and b. The casts in f, l and
     * loadUrl hold only if those superclass calls build through this method.
     */
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> b(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<ResourceType>(a, this, resourceClass, b);
    }

    @Override
    public AppRequestBuilder<Bitmap> f() {
        return (AppRequestBuilder<Bitmap>) super.f();
    }

    @Override
    public AppRequestBuilder<Drawable> l() {
        return (AppRequestBuilder<Drawable>) super.l();
    }

    public AppRequestBuilder<Drawable> loadUrl(String url) {
        return (AppRequestBuilder<Drawable>) super.q(url);
    }

    /**
     * Options that are not already AppRequestOptions are merged into a fresh AppRequestOptions, so
     * super.v always receives that type.
     */
    @Override
    protected void v(f_2 toSet) {
        if (toSet instanceof AppRequestOptions) {
            super.v(toSet);
        } else {
            super.v(new AppRequestOptions().a(toSet));
        }
    }
}
