package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.dialogs.WaitForActionDialogComplereFactory;

/**
 * Runs the actions of an opened thread's header on that thread (deleteThreads, archiveThread,
 * moveThreads, spamThread, markThreads).
 */
public class EditModeThreadHeaderController extends EditModeThreadsController {

    protected EditModeThreadHeaderController(ThreadMessagesFragment fragment) {
        super(fragment, new WaitForActionDialogComplereFactory());
    }
}
