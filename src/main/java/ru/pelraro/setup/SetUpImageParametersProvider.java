/*
 * Builds the provider on the app's ContentResolver and the image cache provider's URI.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.ImageParametersProvider;
import ru.pelraro.imageloader.database.DiskCacheContentProvider;

/**
 * Registers the ImageParametersProvider over the image cache's content provider
 * (ImageParametersTable.getProvider locates it).
 */
class SetUpImageParametersProvider extends SetUpService<ImageParametersProvider> {

    SetUpImageParametersProvider() {
        super(ImageParametersProvider.class);
    }

    @Override
    public ImageParametersProvider createService(MailApplication application) {
        // The provider gets only the ContentResolver and DiskCacheContentProvider.contentUri, so
        // it reaches the image cache through that content URI rather than through a database
        // object.
        return new ImageParametersProvider(application.getContentResolver(), DiskCacheContentProvider.contentUri);
    }
}
