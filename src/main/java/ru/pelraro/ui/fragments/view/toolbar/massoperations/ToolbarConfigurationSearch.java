/*
 * Variant for search results. It ignores folders and, depending on isViewContent, always selects
 * the search view or search mass operation configuration from Configuration.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import ru.pelraro.config.Configuration;

public class ToolbarConfigurationSearch extends ToolbarConfiguration {

    @Override
    protected ContentSelector selectContentSelector(Configuration configuration) {
        return new SearchContentSelector();
    }

    /**
     * Inner so it can assign the enclosing instance's massOperationConfiguration. A new selector
     * is created on each applyContent call.
     */
    private class SearchContentSelector implements ContentSelector {

        @Override
        public void applySelection(Configuration configuration, boolean isViewContent) {
            massOperationConfiguration = isViewContent ? configuration.getSearchViewMassOperations() : configuration.getSearchMassOperations();
        }
    }
}
