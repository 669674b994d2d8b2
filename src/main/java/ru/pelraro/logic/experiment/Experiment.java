/*
 * Runs one of two actions depending on whether the user falls into the experiment group and passes
 * a filter. A Builder collects the name, actions and flavours, and build checks them and wires up
 * the segmentation and the filter chain. run then picks the action each time it is called. The
 * filter chain is a test-hook override wrapped around the intersection of a base filter and the
 * flavour filter.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.text.TextUtils;

public class Experiment {

    private final Runnable defaultAction;
    private final Runnable experimentAction;
    private final Segmentation segmentation;
    private final Filter filter;
    private final String name;

    private Experiment(String name, Runnable defaultAction, Runnable experimentAction,
                       Segmentation segmentation, Filter filter) {
        this.defaultAction = defaultAction;
        this.experimentAction = experimentAction;
        this.segmentation = segmentation;
        this.filter = filter;
        this.name = name;
    }

    public void run() {
        // The filter is consulted only when the segmentation puts the user in the experiment
        // group, because && short-circuits.
        boolean isExperiment = segmentation.inExperimentGroup() && filter.accept();
        if (isExperiment) {
            experimentAction.run();
        } else {
            defaultAction.run();
        }
    }

    /**
     * Hands out the private builder; the context is kept for the storage and test hook created in
     * build.
     */
    public static Builder newBuilder(Context context) {
        return new ExperimentBuilderImpl(context);
    }

    private static class ExperimentBuilderImpl extends Builder {

        private Context context;
        private Runnable defaultAction;
        private Runnable experimentAction;
        private String name;

        /**
         * No setter replaces baseFilter, so it stays an accept-all filter.
         */
        private Filter baseFilter = new AlwaysAcceptFilter();
        private Filter flavourFilter = new AlwaysAcceptFilter();

        public ExperimentBuilderImpl(Context context) {
            this.context = context;
        }

        @Override
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        @Override
        public Builder addFlavour(String flavourName) {
            // The first flavour replaces the accept-all default and later ones are joined to the
            // earlier ones, so flavours a then b give UnionFilter(FlavourFilter(a),
            // FlavourFilter(b)).
            Filter extendedFilter = new FlavourFilter(flavourName);
            flavourFilter = flavourFilter instanceof AlwaysAcceptFilter ?
                    extendedFilter : new UnionFilter(flavourFilter, extendedFilter);
            return this;
        }

        @Override
        public Builder setDefaultAction(Runnable defaultAction) {
            this.defaultAction = defaultAction;
            return this;
        }

        @Override
        public Builder setExperimentAction(Runnable experimentAction) {
            this.experimentAction = experimentAction;
            return this;
        }

        @Override
        public Experiment build() {
            // TextUtils.isEmpty rejects both null and empty names.
            if (TextUtils.isEmpty(name)) {
                throw new IllegalStateException("Please set experiment name");
            }
            if (experimentAction == null) {
                throw new IllegalStateException("Please set experimental action");
            }
            if (defaultAction == null) {
                // A missing default action becomes a no-op, stored on the builder so later builds
                // reuse it.
                defaultAction = new Runnable() {
                    @Override
                    public void run() {
                        // do nothing
                    }
                };
            }
            return new Experiment(name, defaultAction, experimentAction,
                    new FiftyFiftySegmentation(new SharedPrefsStorage(context)),
                    new TestHookFilter(context, new IntersectionFilter(baseFilter, flavourFilter)));
        }
    }

    public static abstract class Builder {

        public abstract Builder setName(String name);

        public abstract Builder addFlavour(String flavourName);

        public abstract Builder setDefaultAction(Runnable defaultAction);

        public abstract Builder setExperimentAction(Runnable experimentAction);

        public abstract Experiment build();

        public final void buildAndRun() {
            // Each call builds a fresh Experiment, so segmentation and filters are created anew
            // every time.
            build().run();
        }
    }
}
