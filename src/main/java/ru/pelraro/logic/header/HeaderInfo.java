package ru.pelraro.logic.header;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.ui.ReadThreadMailsActivity;
import ru.pelraro.ui.readmail.ReadRegularActivity;
import ru.pelraro.ui.readmail.ReadSearchActivity;
import ru.pelraro.ui.readmail.ReadThreadFirstMailActivity;

/**
 * What the mail screens know of a letter or thread before its content loads: its ids, folder,
 * addresses, date and flags, and the list it was opened from. Built by HeaderInfoBuilder.
 */
public class HeaderInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = 3419525416727201553L;

    static final String EXTRA_MAIL_HEADER_INFO = "extra_mail_header_info";

    String mailMessageId;
    String threadId;
    String accountName;
    long folderId;
    String subject;
    String from;
    String to;
    long time;
    boolean isNew;
    boolean flagged;
    boolean newsletter;
    long reminderTime = -1L;
    MailItemTransactionCategory mailCategory;
    /**
     * The payments meta (a JSON array) of the letter or thread, when it has one.
     */
    String mailPaymentsMeta;
    int messagesCount = 1;
    /**
     * True when the header was taken from a single letter, false for a thread's header.
     */
    boolean comparableWithMailMessage;
    /**
     * True for a letter of a thread opened from the thread's own list.
     */
    boolean inThread;
    MailboxSearch search;
    boolean fromSearchActivity;

    HeaderInfo() {
    }

    HeaderInfo(HeaderInfo other) {
        mailMessageId = other.mailMessageId;
        threadId = other.threadId;
        accountName = other.accountName;
        folderId = other.folderId;
        subject = other.subject;
        from = other.from;
        to = other.to;
        time = other.time;
        isNew = other.isNew;
        flagged = other.flagged;
        newsletter = other.newsletter;
        reminderTime = other.reminderTime;
        mailCategory = other.mailCategory;
        mailPaymentsMeta = other.mailPaymentsMeta;
        messagesCount = other.messagesCount;
        comparableWithMailMessage = other.comparableWithMailMessage;
        inThread = other.inThread;
        search = other.search;
        fromSearchActivity = other.fromSearchActivity;
    }

    protected HeaderInfo(Parcel in) {
        mailMessageId = in.readString();
        threadId = in.readString();
        accountName = in.readString();
        folderId = in.readLong();
        subject = in.readString();
        from = in.readString();
        to = in.readString();
        time = in.readLong();
        isNew = in.readByte() != 0;
        flagged = in.readByte() != 0;
        newsletter = in.readByte() != 0;
        reminderTime = in.readLong();
        mailCategory = (MailItemTransactionCategory) in.readSerializable();
        mailPaymentsMeta = in.readString();
        messagesCount = in.readInt();
        comparableWithMailMessage = in.readByte() != 0;
        inThread = in.readByte() != 0;
        search = (MailboxSearch) in.readSerializable();
        fromSearchActivity = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mailMessageId);
        dest.writeString(threadId);
        dest.writeString(accountName);
        dest.writeLong(folderId);
        dest.writeString(subject);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeLong(time);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeByte((byte) (flagged ? 1 : 0));
        dest.writeByte((byte) (newsletter ? 1 : 0));
        dest.writeLong(reminderTime);
        dest.writeSerializable(mailCategory);
        dest.writeString(mailPaymentsMeta);
        dest.writeInt(messagesCount);
        dest.writeByte((byte) (comparableWithMailMessage ? 1 : 0));
        dest.writeByte((byte) (inThread ? 1 : 0));
        dest.writeSerializable(search);
        dest.writeByte((byte) (fromSearchActivity ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HeaderInfo> CREATOR = new Creator<HeaderInfo>() {
        @Override
        public HeaderInfo createFromParcel(Parcel in) {
            return new HeaderInfo(in);
        }

        @Override
        public HeaderInfo[] newArray(int size) {
            return new HeaderInfo[size];
        }
    };

    public String getMailMessageId() {
        return mailMessageId;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getAccountName() {
        return accountName;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getSubject() {
        return subject;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    /**
     * The letter's date in milliseconds since the epoch.
     */
    public long getTime() {
        return time;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public boolean isNewsletter() {
        return newsletter;
    }

    /**
     * The snooze date of the letter (0 when no reminder is set), or -1 when the header was not
     * taken from a letter or thread.
     */
    public long getReminderTime() {
        return reminderTime;
    }

    public MailItemTransactionCategory getMailCategory() {
        return mailCategory;
    }

    public String getMailPaymentsMeta() {
        return mailPaymentsMeta;
    }

    public boolean isComparableWithMailMessage() {
        return comparableWithMailMessage;
    }

    public boolean hasMultipleMessages() {
        return messagesCount > 1;
    }

    /**
     * Whether the letter may open in the mail panel beside the list in the tablet landscape
     * layout: every header can.
     */
    public boolean supportMailViewTabletLandscape() {
        return true;
    }

    /**
     * Orders headers by their letter ids; 0 when both name the same letter (no id sorts first).
     */
    public int compareTo(HeaderInfo other) {
        if (mailMessageId == null || other.mailMessageId == null) {
            return mailMessageId == null ? (other.mailMessageId == null ? 0 : -1) : 1;
        }
        return mailMessageId.compareTo(other.mailMessageId);
    }

    /**
     * The reading screen for this header: the search results it came from, the thread it belongs
     * to, or its folder; the header itself goes along as extra_mail_header_info.
     */
    public Intent getViewActivityIntent(Context context) {
        Intent intent;
        if (search != null) {
            intent = new Intent(context, ReadSearchActivity.class)
                    .putExtra("extra_search", (Serializable) search)
                    .putExtra("extra_from_search_activity", fromSearchActivity);
        } else if (inThread) {
            intent = new Intent(context, ReadThreadMailsActivity.class);
        } else if (!comparableWithMailMessage) {
            intent = new Intent(context, ReadThreadFirstMailActivity.class);
        } else {
            intent = new Intent(context, ReadRegularActivity.class);
        }
        return intent.putExtra(EXTRA_MAIL_HEADER_INFO, (Parcelable) this);
    }

    @Override
    public String toString() {
        return "HeaderInfo{" + mailMessageId + ", thread " + threadId + ", folder " + folderId + ", " + accountName + "}";
    }
}
