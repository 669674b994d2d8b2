package ru.pelraro.logic.experiment;

/**
 * Whether an experiment may run for this user and build.
 */
interface Filter {

    boolean accept();
}
