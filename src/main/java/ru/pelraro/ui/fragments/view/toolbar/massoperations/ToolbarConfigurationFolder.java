/*
 * Chooses the mass operation configuration for one mailbox folder. If the folder's id is a key in
 * the meta-thread map, that entry's view or plain configuration is used. Any other folder uses the
 * general folder view or folder configuration. The selector is chosen again on every applyContent
 * call, so changes to the map take effect on the next call.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.MailBoxFolder;

public class ToolbarConfigurationFolder extends ToolbarConfiguration {

    private final MailBoxFolder folder;

    public static ToolbarConfigurationFolder of(MailBoxFolder folder) {
        return new ToolbarConfigurationFolder(folder);
    }

    private ToolbarConfigurationFolder(MailBoxFolder folder) {
        this.folder = folder;
    }

    @Override
    protected ContentSelector selectContentSelector(Configuration configuration) {
        // Because containsKey is checked first, the meta-thread selector normally finds its entry.
        // A key mapped to null still reaches it, and then no assignment happens, so any earlier
        // configuration stays in place.
        if (configuration.getMetaThreadMassOperations().containsKey(folder.getId())) {
            return new MetaThreadContentSelector(folder.getId());
        } else {
            return new AnyFolderContentSelector();
        }
    }

    /**
     * Declared as an inner, non-static class so it can write the enclosing instance's
     * massOperationConfiguration; the same holds for the meta-thread selector.
     */
    private class AnyFolderContentSelector implements ContentSelector {

        @Override
        public void applySelection(Configuration configuration, boolean isViewContent) {
            massOperationConfiguration = isViewContent ? configuration.getFolderViewMassOperations() : configuration.getFolderMassOperations();
        }
    }

    private class MetaThreadContentSelector implements ContentSelector {

        private final long folderId;

        /**
         * Receives the folder id rather than the folder itself and looks it up again at selection
         * time.
         */
        MetaThreadContentSelector(long id) {
            folderId = id;
        }

        @Override
        public void applySelection(Configuration configuration, boolean isViewContent) {
            Configuration.MetaThreadMassOperation operationConfig = configuration.getMetaThreadMassOperations().get(folderId);
            if (operationConfig != null) {
                if (isViewContent) {
                    massOperationConfiguration = operationConfig.getViewConfiguration();
                } else {
                    massOperationConfiguration = operationConfig.getConfiguration();
                }
            }
        }
    }

}
