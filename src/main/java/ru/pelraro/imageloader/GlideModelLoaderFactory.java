/*
 * Factory Glide uses to make model loaders: each build call gives a new GlideModelLoader the same
 * stored context, and teardown has nothing to release.
 */
package ru.pelraro.imageloader;

import android.content.Context;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import ru.pelraro.imageloader.models.GlideModel;

public class GlideModelLoaderFactory implements ModelLoaderFactory<GlideModel, InputStream> {
    private final Context context;

    public GlideModelLoaderFactory(Context context) {
        this.context = context;
    }

    @Override
    public ModelLoader<GlideModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new GlideModelLoader(context);
    }

    @Override
    public void teardown() {

    }
}
