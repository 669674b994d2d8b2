/*
 * Stores a money transfer attached to a letter as a row of its own table, and carries it between
 * Android components as a Parcelable. The content URI and MIME type name that table for a content
 * provider. A new transfer starts ACTIVE, and setState moves it through the State values, which
 * are stored by name. The parcel holds the generated id, account, transaction fields and state,
 * but not the link to the letter content, so a transfer read from a parcel has no content link
 * until setMessageContent is called.
 */
package ru.pelraro.data.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A money transfer attached to a letter. A transfer being written has no letter content yet.
 */
@DatabaseTable(tableName = AttachMoney.TABLE_NAME)
public class AttachMoney implements Parcelable, Serializable {

    public static final String TABLE_NAME = "mails_money_attachments";
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content." + TABLE_NAME;
    /**
     * Rows of this table are addressed under this URI. The authority is the same one the other
     * mailbox tables below use.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);

    private static final long serialVersionUID = 4161826371905866425L;

    /**
     * The transfer's state on this device; TO_CANCEL waits for the sync to cancel it on the server.
     */
    public enum State {
        ACTIVE, TO_CANCEL, CANCELLED
    }

    /**
     * Rebuilds a transfer with the parcel constructor, whose reads must follow the order that
     * writeToParcel writes in.
     */
    public static final Creator<AttachMoney> CREATOR = new Creator<AttachMoney>() {
        @Override
        public AttachMoney createFromParcel(Parcel source) {
            return new AttachMoney(source);
        }

        @Override
        public AttachMoney[] newArray(int size) {
            return new AttachMoney[size];
        }
    };

    /**
     * The database generates this key on insert, so it stays 0 on a transfer that was never
     * stored.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int mGeneratedId;
    /**
     * The column stores only the content row's key. A transfer saved before setMessageContent is
     * called has no content row.
     */
    @DatabaseField(columnName = "message_content", foreign = true)
    private MailMessageContent mMessageContent;
    @DatabaseField(columnName = "account")
    private String mAccount;
    @DatabaseField(columnName = "transaction_id")
    private String mTransactionId;
    @DatabaseField(columnName = "amount")
    private String mAmount;
    @DatabaseField(columnName = "currency")
    private String mCurrency;
    /**
     * The column keeps the constant's name, so renaming a State constant leaves rows that were
     * already stored unreadable as that state.
     */
    @DatabaseField(columnName = "state", dataType = DataType.ENUM_STRING)
    private State mState = State.ACTIVE;

    /**
     * The ORM builds the objects it reads from rows through this constructor.
     */
    public AttachMoney() {
    }

    /**
     * A transfer of the amount in the currency, known by its transaction id; active.
     */
    public AttachMoney(String transactionId, String amount, String currency) {
        mTransactionId = transactionId;
        mAmount = amount;
        mCurrency = currency;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, because a mismatch would
     * shift every later value. The state comes back through Java serialization, and the content
     * link stays null.
     */
    AttachMoney(Parcel source) {
        mGeneratedId = source.readInt();
        mAccount = source.readString();
        mTransactionId = source.readString();
        mAmount = source.readString();
        mCurrency = source.readString();
        mState = (State) source.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mGeneratedId);
        dest.writeString(mAccount);
        dest.writeString(mTransactionId);
        dest.writeString(mAmount);
        dest.writeString(mCurrency);
        dest.writeSerializable(mState);
    }

    /**
     * Boxes the int key, so this never returns null. An unsaved transfer gives 0.
     */
    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    public void setMessageContent(MailMessageContent messageContent) {
        mMessageContent = messageContent;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }
}
