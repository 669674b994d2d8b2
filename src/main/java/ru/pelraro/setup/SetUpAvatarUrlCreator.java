package ru.pelraro.setup;

import com.my.mail.R;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.AvatarUrlCreatorImpl;
import ru.pelraro.network.PreferenceHostProvider;

/**
 * Registers the creator of avatar URLs, on the avatar host (its default in avatar_def_scheme and
 * avatar_def_host, overridable in the preferences under the key "avatar").
 */
class SetUpAvatarUrlCreator extends SetUpService<AvatarUrlCreator> {

    SetUpAvatarUrlCreator() {
        super(AvatarUrlCreator.class);
    }

    @Override
    public AvatarUrlCreator createService(MailApplication application) {
        return new AvatarUrlCreatorImpl.Builder(
                new PreferenceHostProvider(application, "avatar", R.string.avatar_def_scheme, R.string.avatar_def_host))
                .build();
    }
}
