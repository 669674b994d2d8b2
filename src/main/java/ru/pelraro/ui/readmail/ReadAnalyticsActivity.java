/*
 * Base activity for mail-reading screens that reports message-view analytics and keeps the current
 * HeaderInfoState. The header state is restored from the saved bundle, or else from the launching
 * intent, under the same "current_header_state" key that onSaveInstanceState writes. A single
 * analytics listener is attached to the current MailViewFragment in onResume and detached in
 * onPause. reportMessageShown clears per-message state for three event ids, then sends one
 * onMessageShowed call built from the header that getCurrentHeaderInfo supplies and from the
 * fragment. The empty public methods are hooks that subclasses may override.
 */
package ru.pelraro.ui.readmail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.event.RefreshFolderEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.AccessActivity;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.HeaderInfoState;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.AnalyticEvent;
import ru.pelraro.ui.fragments.mailbox.AnalyticEventId;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.DarkThemeUtils;

public abstract class ReadAnalyticsActivity extends AccessActivity implements CurrentMailViewFragmentInterface {

    /**
     * One listener per activity: its map remembers, for each event id, the last message id that
     * event was reported for, and it survives fragment changes.
     */
    private final AnalyticsEventListener analyticsListener = new AnalyticsEventListener();
    private HeaderInfoState headerInfoState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DarkThemeUtils.applyIfChanged((Context) this);
        super.onCreate(savedInstanceState);

        // Saved state wins over the intent, so after recreation the header saved in
        // onSaveInstanceState replaces the one the activity was launched with; either source may
        // give null.
        if (savedInstanceState != null) {
            setHeaderInfoState(savedInstanceState.<HeaderInfoState>getParcelable("current_header_state"));
        } else {
            setHeaderInfoState((HeaderInfoState) getIntent().getParcelableExtra("current_header_state"));
        }
        // The listener's activity reference starts out null, and onAnalyticsEvent reports nothing
        // until it is set here.
        analyticsListener.setActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MailViewFragment mailViewFragment = getCurrentMailViewFragment();
        // No fragment may be current yet; in that case no listener is attached on this resume.
        if (mailViewFragment != null) {
            mailViewFragment.setAnalyticsEventListener(analyticsListener);
        }
        // Runs after the listener is attached, so overrides see a fragment that is already wired.
        onSlideStackResume();
    }

    /**
     * Told on every resume, so a screen can follow a change to or from the slide stack's two
     * panes (a rotation, say).
     */
    public void onSlideStackResume() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MailViewFragment mailViewFragment = getCurrentMailViewFragment();
        if (mailViewFragment != null) {
            // Giving the fragment null here, with onResume attaching the listener again, ties the
            // attachment to the resumed period.
            mailViewFragment.setAnalyticsEventListener((ru.pelraro.ui.fragments.mailbox.AnalyticsEventListener) null);
        }
    }

    public HeaderInfoState getHeaderInfoState() {
        return headerInfoState;
    }

    public void setHeaderInfoState(HeaderInfoState infoState) {
        headerInfoState = infoState;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the key that onCreate reads back.
        outState.putParcelable("current_header_state", headerInfoState);
    }

    /**
     * Does nothing without a current header. Otherwise it resets scroll, smart-reply-shown and
     * reminder-shown for the message now shown, so those events may be reported again for it, and
     * then sends the shown event.
     */
    protected void reportMessageShown() {
        HeaderInfo currentHeaderInfo = getCurrentHeaderInfo();
        if (currentHeaderInfo != null) {
            String messageId = currentHeaderInfo.getMailMessageId();
            // The reset removes an entry only when its stored id differs: a stored "A" with "B"
            // shown is cleared, while a stored "B" is kept, so showing the same message again does
            // not repeat those reports.
            analyticsListener.resetAnalyticsEventState(AnalyticEventId.MESSAGE_VIEW_SCROLL, messageId);
            analyticsListener.resetAnalyticsEventState(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, messageId);
            analyticsListener.resetAnalyticsEventState(AnalyticEventId.MESSAGE_VIEW_REMINDER_SHOWN, messageId);
            MailViewFragment mailViewFragment = getCurrentMailViewFragment();
            mailViewFragment.setAnalyticsEventListener(analyticsListener);
            String trustedUrlName = getTrustedUrlName();
            // Analytics always gets a string; a missing trusted URL name is sent as "".
            if (trustedUrlName == null) {
                trustedUrlName = "";
            }
            MailAppDependencies.analytics(getApplicationContext())
                    .onMessageShowed(getMessageOpenSource(), isCurrentHeaderRead(), trustedUrlName, getCurrentMailIdOrEmpty(),
                            getCurrentAccount(), getMailFolderCategory(), getMailCategory(),
                            getCurrentMessageCategory(), isAMP());
        }
    }

    /**
     * Where the message was opened from, as analytics takes it: true when from a notification.
     */
    protected boolean getMessageOpenSource() {
        return isLaunchFromPush();
    }

    public String getCurrentMailId() {
        HeaderInfo headerInfo = getCurrentHeaderInfo();
        // Null when no message is current; see getCurrentMailIdOrEmpty for the "" form.
        return headerInfo == null ? null : headerInfo.getMailMessageId();
    }

    /**
     * Gives "" when there is no header or the header's category has no transaction info; otherwise
     * the transaction name.
     */
    private String getCurrentMessageCategory() {
        HeaderInfo headerInfo = getCurrentHeaderInfo();
        if (headerInfo != null) {
            MailItemTransactionCategory.TransactionInfo transactionInfo = headerInfo.getMailCategory().getTransactionInfo();
            if (transactionInfo != null) {
                return transactionInfo.getName();
            }
        }
        return "";
    }

    public String getCurrentMailIdOrEmpty() {
        String currentMailId = getCurrentMailId();
        return currentMailId == null ? "" : currentMailId;
    }

    public String getCurrentAccount() {
        HeaderInfo headerInfo = getCurrentHeaderInfo();
        // "" when no message is current.
        return headerInfo == null ? "" : headerInfo.getAccountName();
    }

    private String getMailFolderCategory() {
        final HeaderInfo headerInfo = getCurrentHeaderInfo();
        final long folderId = headerInfo.getFolderId();
        // With threads on for the current login, only meta folders differ ("threadmetathread"
        // versus "thread"). With threads off, the incoming check comes first, so an incoming
        // folder gives "inbox" before the meta-folder check is reached.
        if (ThreadPreferenceActivity.isThreadsEnabledForLogin(this, getDataManager().getCurrentLogin())) {
            return MailBoxFolder.isMetaFolder(folderId) ? "threadmetathread" : "thread";
        } else {
            return MailBoxFolder.isIncoming(folderId) ? "inbox" :
                    MailBoxFolder.isMetaFolder(folderId) ? "metathread" : "other";
        }
    }

    private String getMailCategory() {
        final HeaderInfo headerInfo = getCurrentHeaderInfo();
        final long folderId = headerInfo.getFolderId();
        // Тематические папки взяты из MailBoxFolder
        return MailBoxFolder.isSocials(folderId) ? "social" :
                MailBoxFolder.isDiscounts(folderId) ? "discounts" :
                        MailBoxFolder.isMailings(folderId) ? "lists" :
                                MailBoxFolder.isToMyself(folderId) ? "to_myself" : "notSpecified";
    }

    private String getTrustedUrlName() {
        MailViewFragment mailViewFragment = getCurrentMailViewFragment();
        // Null when there is no fragment or it has no message content yet; reportMessageShown
        // turns that null into "".
        if (mailViewFragment != null && mailViewFragment.getMessageContent() != null) {
            return mailViewFragment.getMessageContent().getTrustedUrlName();
        }
        return null;
    }

    protected boolean isCurrentHeaderRead() {
        HeaderInfo headerInfo = getCurrentHeaderInfo();
        // False without a header, so "no message" is reported as unread.
        return headerInfo != null && !headerInfo.isNew();
    }

    /**
     * The message currently shown; null means none, which reportMessageShown and most getters here
     * check.
     */
    protected abstract HeaderInfo getCurrentHeaderInfo();

    /**
     * A result of an editor action (an entity action) that the screen takes as its own; screens
     * that show the edited entities react to it.
     */
    public void onEditorResult(RequestCode requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestResultOk(RequestCode requestCode, int resultCode, Intent data) {
        super.onRequestResultOk(requestCode, resultCode, data);
        // Every OK result reaches onEditorResult after the superclass has handled it.
        onEditorResult(requestCode, resultCode, data);
    }

    /**
     * An overlay over the screen (the slide stack's) has been hidden.
     */
    public void onOverlayHidden() {
    }

    /**
     * The details shown over the screen have been hidden.
     */
    public void onDetailsHidden() {
    }

    /**
     * The header shown has been cleared, so no mail is shown.
     */
    public void onHeaderInfoCleared() {
    }

    /**
     * The width of the slide stack's panel: the whole screen unless a screen says otherwise.
     */
    public int getSlideStackWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * True when the activity was started for a selected mail (its intent carries one).
     */
    protected static boolean isSelectionFromIntent(Activity activity) {
        Intent intent = activity.getIntent();
        // A null intent, or one without the extra, gives false.
        return intent != null && intent.hasExtra("selected_mail");
    }

    private boolean isAMP() {
        MailViewFragment fragment = getCurrentMailViewFragment();
        // Sent to analytics as the isAMP flag: true only when a fragment exists and its
        // isDataReadyFlag is set.
        return fragment != null && fragment.isDataReadyFlag();
    }

    public void onFolderChanged(final MailBoxFolder mailBoxFolder) {
        // The folder change is wrapped in a refresh event bound to the access fragment and handled
        // like any other access event.
        handleAccessEvent(new RefreshFolderEvent(getAccessFragment(), mailBoxFolder));
    }

    /**
     * Deduplicates analytics so each event id is reported at most once in a row per message id.
     */
    private static class AnalyticsEventListener implements
            ru.pelraro.ui.fragments.mailbox.AnalyticsEventListener {

        private static final long serialVersionUID = -6841933225888606617L;
        private Map<AnalyticEventId, String> mHandledAnalyticsEvents = new HashMap<>();
        /**
         * Marked transient, so Java serialization leaves it out and a deserialized listener
         * reports nothing until setActivity is called.
         */
        private transient ReadAnalyticsActivity activity;

        @Override
        public void onAnalyticsEvent(AnalyticEventId eventId,
                                     AnalyticEvent analyticEvent,
                                     String messageId) {
            final String currentMessageId = mHandledAnalyticsEvents.get(eventId);
            // For example, SCROLL for "A" is reported and stored; SCROLL again for "A" is ignored;
            // SCROLL for "B" is reported and replaces "A". A null messageId is never reported or
            // stored.
            if (activity != null && messageId != null && !TextUtils.equals(currentMessageId, messageId)) {
                mHandledAnalyticsEvents.put(eventId, messageId);
                analyticEvent.report(activity);
            }
        }

        @Override
        public void resetAnalyticsEventState(AnalyticEventId eventId, String messageId) {
            final String currentMessageId = mHandledAnalyticsEvents.get(eventId);
            // A null messageId clears any stored entry, because a non-null stored id never equals
            // null.
            if (currentMessageId != null && !TextUtils.equals(currentMessageId, messageId)) {
                mHandledAnalyticsEvents.remove(eventId);
            }
        }

        @Override
        public boolean isEventHappened(AnalyticEventId eventId, String mailMessageId) {
            String storedMailMessageId = mHandledAnalyticsEvents.get(eventId);
            // A null mailMessageId always gives false.
            return storedMailMessageId != null && storedMailMessageId.equals(mailMessageId);
        }

        public ReadAnalyticsActivity getActivity() {
            return activity;
        }

        public void setActivity(ReadAnalyticsActivity activity) {
            this.activity = activity;
        }
    }
}
