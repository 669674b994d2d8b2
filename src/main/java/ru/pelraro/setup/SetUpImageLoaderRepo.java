package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.ImageLoaderRepositoryImpl;

class SetUpImageLoaderRepo extends SetUpService<ImageLoaderRepository> {

    SetUpImageLoaderRepo() {
        super(ImageLoaderRepository.class);
    }

    @Override
    public ImageLoaderRepository createService(MailApplication application) {
        return new ImageLoaderRepositoryImpl(application);
    }
}
