/*
 * Glide fetcher that downloads an image as an InputStream through the model's downloader. On
 * success it saves the image parameters in ImageParametersTable and hands the stream to Glide.
 * Glide calls loadData, then cleanup to close the stream, and may call cancel from another thread.
 * Cancellation is checked only before the download starts. The reported data source is the
 * downloader's own source type.
 */
package ru.pelraro.imageloader;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;
import java.io.InputStream;

import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "GlideDataFetcher")
public class GlideDataFetcher implements DataFetcher<InputStream> {

    private static final Log LOG = Log.getLog(GlideDataFetcher.class);

    private final Context context;
    private final int width;
    private final int height;
    private GlideModel model;
    private InputStream stream;
    /**
     * Volatile because cancel may be called from a thread other than the one running loadData.
     */
    private volatile boolean cancelled;

    public GlideDataFetcher(Context context, GlideModel model, int width, int height) {
        // Keeps the application context so the fetcher does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.model = model;
        this.width = width;
        this.height = height;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {

        // Checked once; a cancel after this point lets the download and its callback finish.
        if (!cancelled) {
            ImageDownloader.Result result = model.getDownloader().downloadToStream(model.getImageParameters(), context, width, height);
            if (result.isSuccess()) {
                // Only parameters that already carry an expiry date get it refreshed from the
                // downloader.
                if (model.getImageParameters().getExpiredDate() != null) {
                    model.getImageParameters().setExpiredDate(model.getDownloader().getExpiredDate());
                }
                // The parameters are saved before the stream is delivered, on every successful
                // download.
                ImageParametersTable.updateOrInsert(context, model.getImageParameters());
                stream = result.getStream();
                callback.onDataReady(stream);
            } else if (result.getError() != null) {
                callback.onLoadFailed(result.getError());
            } else {
                // A failed result without an error still reports a failure, so every call that is
                // not cancelled ends with a callback.
                callback.onLoadFailed(new Exception("Image not loaded"));
            }
        }

    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            // Clearing the field makes a second cleanup do nothing.
            stream = null;
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return model.getDownloader().getSourceType();
    }
}
