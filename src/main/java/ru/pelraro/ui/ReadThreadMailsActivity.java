/*
 * Reading screen that builds its accessor fragment from a header's thread id and can open a whole
 * thread view instead of the plain mail list. openMailList decides through addAccessorFragment,
 * and only when threads are enabled in settings. On the thread path, buildThreadRepresentation
 * turns the header into a MailThreadRepresentation, and startThreadView sends it as an intent
 * extra. A folder change makes the current header's accessor fragment reload its items.
 */
package ru.pelraro.ui;

import android.content.Intent;
import android.os.Parcelable;

import java.util.Date;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadThreadMailsAccessorFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.SettingsActivity;
import ru.pelraro.ui.readmail.ReadActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "ReadThreadMailsActivity")
public class ReadThreadMailsActivity extends ReadActivity {
    @Override
    protected ReadMailsAccessorFragment createAccessorFragment(HeaderInfo info) {
        // The fragment is keyed only by thread id, so the messages it serves are those of that
        // thread.
        return ReadThreadMailsAccessorFragment.newInstance(info.getThreadId());
    }

    @Override
    public void onFolderChanged(MailBoxFolder newFolder) {
        super.onFolderChanged(newFolder);
        // Runs after the base class has handled the switch, so the reload sees the new folder.
        getOrAddAccessorFragment(getCurrentHeaderInfo()).refreshItems();
    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder cancelledFolder) {
        // Do nothing
    }

    @Override
    public void openMailList(HeaderInfo info) {
        // Because of the short-circuit, addAccessorFragment is not called at all when threads are
        // disabled, and any false result falls back to the base mail list.
        boolean openInTabletMode = SettingsActivity.isThreadsEnabled(this) && addAccessorFragment(info);
        if (openInTabletMode) {
            startThreadView(info, buildThreadRepresentation(info));
        } else {
            super.openMailList(info);
        }
    }

    /**
     * Returns false for a null header and true when the adapter already holds more than one item.
     * Otherwise it returns whether the header reports multiple messages. Example: adapter count 1
     * and a single-message header gives false.
     */
    public boolean addAccessorFragment(HeaderInfo info) {
        if (info == null) {
            return false;
        }

        // A null adapter or a count of 0 or 1 falls through to the header check.
        final boolean removeAccessorFragmentIfOnlySingleItemLeft = getAdapter() != null && getAdapter().getCount() > 1;
        if (removeAccessorFragmentIfOnlySingleItemLeft) {
            return true;
        }

        return info.hasMultipleMessages();
    }

    /**
     * Fills only what the header carries. The thread gets the thread id and account name; the
     * representation gets folder, subject, flag, unread state (from isNew), date and the header's
     * message id as the last message id.
     */
    private MailThreadRepresentation buildThreadRepresentation(HeaderInfo info) {
        MailThread mailThread = new MailThread();
        mailThread.setId(info.getThreadId());
        mailThread.setAccountName(info.getAccountName());
        MailThreadRepresentation mailThreadRepresentation = new MailThreadRepresentation();
        mailThreadRepresentation.setMailThread(mailThread);
        mailThreadRepresentation.setFolderId(info.getFolderId());
        mailThreadRepresentation.setSubject(info.getSubject());
        mailThreadRepresentation.setFlagged(info.isFlagged());
        mailThreadRepresentation.setUnread(info.isNew());
        // Date(long) reads the header time as milliseconds since the epoch.
        mailThreadRepresentation.setDate(new Date(info.getTime()));
        mailThreadRepresentation.setLastMessageId(info.getMailMessageId());
        return mailThreadRepresentation;
    }

    /**
     * Both values go into intent extras, so both must be Parcelable; openMailList passes the
     * header itself as selectedMail.
     */
    private void startThreadView(Parcelable selectedMail, Parcelable threadRepresentation) {
        Navigator navigator = Locator.from(this).locate(Navigator.class);
        Intent intent = navigator.intentFromResource(com.my.mail.R.string.action_view_thread);
        // CLEAR_TOP reuses the target activity if it is already in the task and closes the
        // activities above it; NO_ANIMATION suppresses the transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("thread_representation", threadRepresentation);
        intent.putExtra("from_push", true);
        // The selected mail is passed only when the layout has two panes.
        if (SlideStackActivity.hasTwoPanes(getResources())) {
            intent.putExtra("selected_mail", selectedMail);
        }
        startActivity(intent);
    }
}
