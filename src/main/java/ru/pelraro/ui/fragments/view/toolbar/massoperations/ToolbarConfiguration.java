/*
 * Holds the flagged and secondary switches and the mass operation configuration that the
 * configurator reads. The setters and applyContent return this, so calls can be chained.
 * applyContent asks the subclass for a ContentSelector, which stores its choice in the
 * package-visible field. It therefore has to run before getMassOperationConfiguration is read.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import ru.pelraro.config.Configuration;

public abstract class ToolbarConfiguration {

    private boolean flagged;
    private boolean secondary;
    /**
     * Package-visible so the subclasses' selector classes can assign it. It stays null until a
     * selector sets it.
     */
    Configuration.MassOperationToolBarConfiguration massOperationConfiguration;

    public ToolbarConfiguration setFlagged(boolean flagged) {
        this.flagged = flagged;
        return this;
    }

    public ToolbarConfiguration setSecondary(boolean secondary) {
        this.secondary  = secondary;
        return this;
    }

    public ToolbarConfiguration applyContent(Configuration configuration, boolean isViewContent) {
        selectContentSelector(configuration)
                .applySelection(configuration, isViewContent);
        return this;
    }

    protected abstract ContentSelector selectContentSelector(Configuration configuration);

    public boolean isSecondary() {
        return  secondary;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public Configuration.MassOperationToolBarConfiguration getMassOperationConfiguration() {
        return massOperationConfiguration;
    }

    protected interface ContentSelector {

        void applySelection(Configuration configuration, boolean isViewContent);
    }
}
