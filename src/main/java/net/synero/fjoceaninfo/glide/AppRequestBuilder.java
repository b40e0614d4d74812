package net.synero.fjoceaninfo.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.g_2;
import com.bumptech.glide.j;
import com.bumptech.glide.k;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.m;
import com.bumptech.glide.load.resource.bitmap.l;
import com.bumptech.glide.p.e_2;

/**
 * Overrides narrow the return type to AppRequestBuilder so chained calls stay typed. The casts
 * assume the superclass hands back this builder or a copy of the same runtime class.
 */
public class AppRequestBuilder<TranscodeType> extends j<TranscodeType> implements Cloneable {

    /**
     * Package-private, so outside this package builders come only from AppRequestManager.b.
     */
    AppRequestBuilder(com.bumptech.glide.c_2 glide, k requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Returns this, not the superclass result, so the listener lands on this builder.
     */
    @Override
    public AppRequestBuilder<TranscodeType> p0(e_2<TranscodeType> requestListener) {
        super.p0(requestListener);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> a(com.bumptech.glide.p.a_2<?> other) {
        return (AppRequestBuilder<TranscodeType>) super.a(other);
    }

    @Override
    public AppRequestBuilder<TranscodeType> c() {
        return (AppRequestBuilder<TranscodeType>) super.c();
    }

    /**
     * Object.clone keeps the runtime class, so the copy can be cast back to AppRequestBuilder.
     */
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> e(Class<?> decodeClass) {
        return (AppRequestBuilder<TranscodeType>) super.e(decodeClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> f(com.bumptech.glide.load.o.j strategy) {
        return (AppRequestBuilder<TranscodeType>) super.f(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> h(l strategy) {
        return (AppRequestBuilder<TranscodeType>) super.h(strategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> i(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.i(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> j(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.j(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> k() {
        return (AppRequestBuilder<TranscodeType>) super.k();
    }

    /**
     * C0 and D0 set the model on this builder and return it, whatever the superclass call returns.
     */
    @Override
    public AppRequestBuilder<TranscodeType> C0(Object model) {
        super.C0(model);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> D0(String string) {
        super.D0(string);
        return this;
    }

    @Override
    public AppRequestBuilder<TranscodeType> O() {
        return (AppRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    public AppRequestBuilder<TranscodeType> P() {
        return (AppRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public AppRequestBuilder<TranscodeType> Q() {
        return (AppRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    public AppRequestBuilder<TranscodeType> Y(int width, int height) {
        return (AppRequestBuilder<TranscodeType>) super.Y(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> Z(int resourceId) {
        return (AppRequestBuilder<TranscodeType>) super.Z(resourceId);
    }

    @Override
    public AppRequestBuilder<TranscodeType> a0(Drawable drawable) {
        return (AppRequestBuilder<TranscodeType>) super.a0(drawable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> b0(g_2 priority) {
        return (AppRequestBuilder<TranscodeType>) super.b0(priority);
    }

    @Override
    public <Y> AppRequestBuilder<TranscodeType> g0(h_2<Y> option, Y value) {
        return (AppRequestBuilder<TranscodeType>) super.g0(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> h0(com.bumptech.glide.load.g_2 key) {
        return (AppRequestBuilder<TranscodeType>) super.h0(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> i0(float sizeMultiplier) {
        return (AppRequestBuilder<TranscodeType>) super.i0(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> j0(boolean isCacheable) {
        return (AppRequestBuilder<TranscodeType>) super.j0(isCacheable);
    }

    @Override
    public AppRequestBuilder<TranscodeType> k0(m<Bitmap> transformation) {
        return (AppRequestBuilder<TranscodeType>) super.k0(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> o0(boolean skipMemoryCache) {
        return (AppRequestBuilder<TranscodeType>) super.o0(skipMemoryCache);
    }

    /**
     * Named wrapper around G0 that keeps the AppRequestBuilder type for chaining.
     */
    public AppRequestBuilder<TranscodeType> setTransitionOptions(com.bumptech.glide.l<?, ? super TranscodeType> transitionOptions) {
        super.G0(transitionOptions);
        return this;
    }

    /**
     * Named wrapper around g; the result is cast, so it must be an AppRequestBuilder.
     */
    public AppRequestBuilder<TranscodeType> dontTransition() {
        return (AppRequestBuilder<TranscodeType>) super.g();
    }
}
