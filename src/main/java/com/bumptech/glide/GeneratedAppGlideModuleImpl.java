/*
 * Connects Glide to the app's GlideAppModule. Glide calls applyOptions and registerComponents
 * while it sets itself up, and each call goes straight to that module, as does the
 * manifest-parsing choice. The request manager factory makes every RequestManager Glide creates an
 * AppRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import net.synero.fjoceaninfo.glide.AppRequestManager;
import net.synero.fjoceaninfo.glide.GlideAppModule;

/**
 * The registration that Glide's annotation processor generates for an app module (Glide looks this
 * class up by name). It hands Glide the app's GlideAppModule and makes every request manager an
 * AppRequestManager, which GlideWith casts to.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlideAppModule appGlideModule = new GlideAppModule();

    /**
     * The context argument is not used; the module is already created in the field above.
     */
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no library module is left out of registration.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each build returns a fresh AppRequestManager bound to the given lifecycle and tree node,
        // so every request manager Glide hands out can be cast to AppRequestManager.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                return new AppRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
