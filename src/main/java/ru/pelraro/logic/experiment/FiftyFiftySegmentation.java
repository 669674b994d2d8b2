package ru.pelraro.logic.experiment;

import java.util.Random;

/**
 * Puts the user into the experiment group with a chance of one half, once; the group is kept in
 * the storage.
 */
class FiftyFiftySegmentation implements Segmentation {

    private final SharedPrefsStorage storage;

    FiftyFiftySegmentation(SharedPrefsStorage storage) {
        this.storage = storage;
    }

    @Override
    public boolean inExperimentGroup() {
        synchronized (FiftyFiftySegmentation.class) {
            if (!storage.hasGroup()) {
                storage.setInExperimentGroup(new Random().nextBoolean());
            }
            return storage.isInExperimentGroup();
        }
    }
}
