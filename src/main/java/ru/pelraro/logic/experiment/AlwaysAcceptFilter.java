package ru.pelraro.logic.experiment;

/**
 * Accepts every user and build.
 */
class AlwaysAcceptFilter implements Filter {

    @Override
    public boolean accept() {
        return true;
    }
}
