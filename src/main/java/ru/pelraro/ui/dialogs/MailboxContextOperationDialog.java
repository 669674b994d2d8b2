/*
 * Base dialog that fetches the shared CommonDataManager when it is attached to an activity and
 * exposes it to subclasses.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;

import ru.pelraro.logic.content.impl.CommonDataManager;

public abstract class MailboxContextOperationDialog extends AbstractAccessDialogFragment {

    private CommonDataManager dataManager;

    /**
     * Returns null until onAttach has run.
     */
    protected CommonDataManager getDataManager() {
        return dataManager;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataManager = CommonDataManager.from(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
