/*
 * Registers a ContentProviderSource over the application context as the ThumbnailSource.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.filemanager.loaders.AsyncThumbnailLoaderImpl;
import ru.pelraro.filemanager.thumbsource.ContentProviderSource;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.imageloader.DownsampleStrategyWrapper;

public class SetUpThumbnailSource extends SetUpServiceLazy {

    @Override
    public Object createService(MailApplication mailApplication) {
        return createThumbnailSource(mailApplication);
    }

    protected SetUpThumbnailSource() {
        super(ThumbnailSource.class);
    }

    public ThumbnailSource createThumbnailSource(MailApplication mailApplication) {
        // Each createService call also sets the instance returned by
        // AsyncThumbnailLoaderImpl.getInstance to the CENTER_OUTSIDE downsample strategy before
        // the source is returned.
        AsyncThumbnailLoaderImpl.getInstance(mailApplication).setDownsampleStrategy(DownsampleStrategyWrapper.CENTER_OUTSIDE);
        return new ContentProviderSource(mailApplication.getApplicationContext());
    }
}
