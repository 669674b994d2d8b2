package ru.pelraro.logic.experiment;

import ru.pelraro.mailapp.BuildConfig;

/**
 * Accepts only a build of the named flavour.
 */
class FlavourFilter implements Filter {

    private final String flavourName;

    FlavourFilter(String flavourName) {
        this.flavourName = flavourName;
    }

    @Override
    public boolean accept() {
        return flavourName.equals(BuildConfig.FLAVOR);
    }
}
