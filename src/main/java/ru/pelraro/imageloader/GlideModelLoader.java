/*
 * Glide model loader that fetches every GlideModel through a GlideDataFetcher built for the
 * requested size with the stored context.
 */
package ru.pelraro.imageloader;

import android.content.Context;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.InputStream;

import ru.pelraro.imageloader.models.GlideModel;

public class GlideModelLoader implements ModelLoader<GlideModel, InputStream> {

    private final Context context;

    public GlideModelLoader(Context context) {
        this.context = context;
    }

    @Override
    public LoadData<InputStream> buildLoadData(GlideModel model, int width, int height, Options options) {
        // The model itself is the cache key, so GlideModel equality decides cache hits.
        return new ModelLoader.LoadData<>(model, new GlideDataFetcher(context, model, width, height));
    }

    @Override
    public boolean handles(GlideModel model) {
        // Accepts every GlideModel.
        return true;
    }
}
