package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.util.sound.SoundService;

/**
 * Registers the SoundService that plays the app's feedback sounds.
 */
class SetUpSoundService extends SetUpService<SoundService> {

    SetUpSoundService() {
        super(SoundService.class);
    }

    @Override
    public SoundService createService(MailApplication mailApplication) {
        return new SoundService(mailApplication);
    }
}
