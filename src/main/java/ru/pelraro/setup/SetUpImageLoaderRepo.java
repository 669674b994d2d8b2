package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.ImageLoaderRepositoryImpl;
import ru.pelraro.logic.content.impl.InitializedDataManager;

/**
 * The image loader repository reads the data manager when it is created, and the data manager is
 * set up later in the order: the repository is created and registered once the data manager is.
 */
class SetUpImageLoaderRepo extends SetUpService<ImageLoaderRepository> {

    SetUpImageLoaderRepo() {
        super(ImageLoaderRepository.class);
    }

    @Override
    public void setUp(final MailApplication mailApplication) {
        InitializedDataManager.from(mailApplication).addSetUpListener(dataManager -> super.setUp(mailApplication));
    }

    @Override
    public ImageLoaderRepository createService(MailApplication application) {
        return new ImageLoaderRepositoryImpl(application);
    }
}
