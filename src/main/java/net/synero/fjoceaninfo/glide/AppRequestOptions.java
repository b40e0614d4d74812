package net.synero.fjoceaninfo.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.o.j;
import com.bumptech.glide.load.resource.bitmap.l;
import com.bumptech.glide.p.f_2;

/**
 * Overrides narrow the return type to AppRequestOptions so chained calls keep this type without
 * casts at the call site. Each cast holds only while the superclass returns this object or a copy
 * of the same runtime class.
 */
public final class AppRequestOptions extends f_2 implements Cloneable {

    /**
     * Unlike the others, this returns this directly and ignores whatever the superclass call
     * returns.
     */
    @Override
    public AppRequestOptions N() {
        super.N();
        return this;
    }

    @Override
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

    @Override
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @Override
    public AppRequestOptions Q() {
        return (AppRequestOptions) super.Q();
    }

    @Override
    public AppRequestOptions Y(int width, int height) {
        return (AppRequestOptions) super.Y(width, height);
    }

    @Override
    public AppRequestOptions Z(int resourceId) {
        return (AppRequestOptions) super.Z(resourceId);
    }

    @Override
    public AppRequestOptions a0(Drawable drawable) {
        return (AppRequestOptions) super.a0(drawable);
    }

    @Override
    public AppRequestOptions b0(g_2 priority) {
        return (AppRequestOptions) super.b0(priority);
    }

    @Override
    public <Y> AppRequestOptions g0(h_2<Y> option, Y value) {
        return (AppRequestOptions) super.g0(option, value);
    }

    @Override
    public AppRequestOptions h0(com.bumptech.glide.load.g_2 key) {
        return (AppRequestOptions) super.h0(key);
    }

    @Override
    public AppRequestOptions i0(float sizeMultiplier) {
        return (AppRequestOptions) super.i0(sizeMultiplier);
    }

    @Override
    public AppRequestOptions j0(boolean isCacheable) {
        return (AppRequestOptions) super.j0(isCacheable);
    }

    @Override
    public AppRequestOptions k0(m<Bitmap> transformation) {
        return (AppRequestOptions) super.k0(transformation);
    }

    @Override
    public AppRequestOptions o0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.o0(skipMemoryCache);
    }

    /**
     * Merges another options object into this one; AppRequestManager.v relies on this to turn
     * foreign options into an AppRequestOptions.
     */
    @Override
    public AppRequestOptions a(com.bumptech.glide.p.a_2<?> other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    /**
     * The cast holds because Object.clone keeps the runtime class, so the copy is also an
     * AppRequestOptions.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions e(Class<?> decodeClass) {
        return (AppRequestOptions) super.e(decodeClass);
    }

    @Override
    public AppRequestOptions f(j strategy) {
        return (AppRequestOptions) super.f(strategy);
    }

    @Override
    public AppRequestOptions h(l strategy) {
        return (AppRequestOptions) super.h(strategy);
    }

    @Override
    public AppRequestOptions i(int resourceId) {
        return (AppRequestOptions) super.i(resourceId);
    }

    @Override
    public AppRequestOptions j(Drawable drawable) {
        return (AppRequestOptions) super.j(drawable);
    }
}
