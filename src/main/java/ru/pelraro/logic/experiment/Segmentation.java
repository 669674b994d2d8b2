package ru.pelraro.logic.experiment;

/**
 * Which group of an experiment the user is in.
 */
interface Segmentation {

    boolean inExperimentGroup();
}
