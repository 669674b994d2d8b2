/*
 * Maps one row of mail_message_content through ORMLite annotations, holding a letter's headers,
 * bodies, flags and metadata plus five eagerly loaded foreign collections of attachments. Most
 * accessors read or write one field directly. A few derive their result on each call: the
 * recipient count is tokenized from To and Cc, categories are parsed from a comma-joined string,
 * and taxi data is parsed from JSON by MetaTaxiParser. Attachment getters hand out new ArrayList
 * copies, so adding or removing through them leaves the entity's own collections unchanged, while
 * the setters store the given collection itself.
 */
package ru.pelraro.data.entities;

import android.text.TextUtils;
import android.text.util.Rfc822Tokenizer;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.cmd.server.parser.MetaTaxiParser;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MetaTaxi;
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;

/**
 * The full content of one letter: headers, bodies, flags and its attachments. The account and the
 * letter id ("_id") are unique together; "id" is the generated key the attachments point at.
 */
@DatabaseTable(tableName = MailMessageContent.TABLE_NAME)
public class MailMessageContent implements Serializable, MessageContentEntity {

    public static final String TABLE_NAME = "mail_message_content";
    /**
     * Type for a set of rows; the next line is the single-row counterpart, and both end in the
     * table name.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.com.my.mailbox.content." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.my.mailbox.content." + TABLE_NAME;
    /**
     * Name of the index on the "_id" column. SQLite index names share one namespace across the
     * schema, so this name must not match any other table's index.
     */
    public static final String ID_INDEX = "mail_message_content_id_index";

    /**
     * Fixed so Java serialization keeps accepting instances written earlier while the fields stay
     * compatible; changing it makes older serialized forms unreadable.
     */
    private static final long serialVersionUID = -2786451407216212350L;

    /**
     * The result of the sender's DKIM check.
     */
    public enum Dkim {
        PASS, FAIL, NONE
    }

    /**
     * ORMLite sets this when the row is created; it stays 0 on an object that was never inserted.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int mGeneratedId;
    /**
     * Together with "_id" this forms a unique constraint, so the database rejects a second row
     * with the same account and letter id.
     */
    @DatabaseField(columnName = "account", uniqueCombo = true)
    private String mAccount;
    @DatabaseField(columnName = "_id", uniqueCombo = true, indexName = ID_INDEX)
    private String mId;
    @DatabaseField(columnName = "from")
    private String mFrom;
    @DatabaseField(columnName = "from_full")
    private String mFromFull;
    @DatabaseField(columnName = "to")
    private String mTo;
    @DatabaseField(columnName = "copy")
    private String mCc;
    @DatabaseField(columnName = "blind_copy")
    private String mBcc;
    @DatabaseField(columnName = "reply_to")
    private String mReplyTo;
    @DatabaseField(columnName = "reply_all_to")
    private String mReplyAllTo;
    @DatabaseField(columnName = "reply_all_cc")
    private String mReplyAllCC;
    @DatabaseField(columnName = "subject")
    private String mSubject;
    @DatabaseField(columnName = "date_full")
    private long mFullDate;
    @DatabaseField(columnName = "send_date")
    private long mSendDate;
    @DatabaseField(columnName = "let_body_html")
    private String mBodyHTML;
    @DatabaseField(columnName = "let_body_plain")
    private String mBodyPlain;
    @DatabaseField(columnName = "formatted_html_body")
    private String mFormattedBodyHtml;
    @DatabaseField(columnName = "amp_body")
    private String mAmpBody;
    @DatabaseField(columnName = "is_unreaded")
    private boolean mUnread;
    @DatabaseField(columnName = "is_flagged")
    private boolean mFlagged;
    @DatabaseField(columnName = "is_replied")
    private boolean mReplied;
    @DatabaseField(columnName = "is_forwarded")
    private boolean mForwarded;
    @DatabaseField(columnName = "is_newsletter")
    private boolean mNewsletter;
    @DatabaseField(columnName = "can_unsubscribe")
    private boolean mCanUnsubscribe;
    @DatabaseField(columnName = "has_images")
    private boolean mHasImages;
    @DatabaseField(columnName = "has_inline")
    private boolean mHasInlineAttaches;
    @DatabaseField(columnName = "smart_reply")
    private boolean mSmartReply;
    @DatabaseField(columnName = "smart_reply_stage")
    private boolean mSmartReplyStage;
    /**
     * ENUM_STRING stores the constant's name, so renaming or removing a Dkim constant leaves
     * existing rows with names that no longer match any constant.
     */
    @DatabaseField(columnName = "dkim", dataType = DataType.ENUM_STRING)
    private Dkim mDkim;
    @DatabaseField(columnName = "trusted_url_name")
    private String mTrustedUrlName;
    @DatabaseField(columnName = "prev_id")
    private String mPrevId;
    @DatabaseField(columnName = "next_id")
    private String mNextId;
    @DatabaseField(columnName = "attachlinks_group_id")
    private String mAttachLinkGroupId;
    @DatabaseField(columnName = "attachlinks_duedate")
    private String mAttachLinksDueDate;
    /**
     * The contact card the server attached to the letter, as JSON.
     */
    @DatabaseField(columnName = "meta")
    private String mContactMeta;
    /**
     * The letter's categories, as comma-joined names of MailItemTransactionCategory.
     */
    @DatabaseField(columnName = "meta_categories")
    private String mCategoriesMeta;
    /**
     * The empty default only holds for objects built by the constructor. ORMLite overwrites it
     * with the stored column on load, so a row whose column is NULL yields null here.
     */
    @DatabaseField(columnName = "meta_taxi")
    private String mTaxiMeta = "";

    /**
     * ORMLite fills eager collections in the same query that loads the content, replacing this
     * field with its own collection. The empty ArrayList only serves objects built in code.
     */
    @ForeignCollectionField(columnName = "attachments", eager = true)
    private Collection<Attach> mAttachments = new ArrayList<>();
    @ForeignCollectionField(columnName = "attach_cloud", eager = true)
    private Collection<AttachCloud> mAttachmentsCloud = new ArrayList<>();
    @ForeignCollectionField(columnName = "attach_cloud_stock", eager = true)
    private Collection<AttachCloudStock> mAttachmentsCloudStock = new ArrayList<>();
    @ForeignCollectionField(columnName = "attachlinks", eager = true)
    private Collection<AttachLink> mAttachLinks = new ArrayList<>();
    @ForeignCollectionField(columnName = "attach_money", eager = true)
    private Collection<AttachMoney> mAttachMoney = new ArrayList<>();

    /**
     * ORMLite builds objects through this no-argument constructor before it sets fields from
     * columns.
     */
    public MailMessageContent() {
    }

    /**
     * Boxes the int, so the result is never null; it is 0 until the row is created.
     */
    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getFromFull() {
        return mFromFull;
    }

    public void setFromFull(String fromFull) {
        mFromFull = fromFull;
    }

    public String getTo() {
        return mTo;
    }

    public void setTo(String to) {
        mTo = to;
    }

    public String getCC() {
        return mCc;
    }

    public void setCC(String cc) {
        mCc = cc;
    }

    public String getBcc() {
        return mBcc;
    }

    public String getReplyTo() {
        return mReplyTo;
    }

    public String getReplyAllTo() {
        return mReplyAllTo;
    }

    public String getReplyAllCC() {
        return mReplyAllCC;
    }

    /**
     * How many addresses the letter went to: its To and Cc together.
     */
    public int getRecipientsCount() {
        int count = 0;
        if (!TextUtils.isEmpty(mTo)) {
            // Rfc822Tokenizer splits the header into one token per address, and each token counts
            // as one recipient.
            count += Rfc822Tokenizer.tokenize(mTo).length;
        }
        if (!TextUtils.isEmpty(mCc)) {
            count += Rfc822Tokenizer.tokenize(mCc).length;
        }
        return count;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public long getFullDate() {
        return mFullDate;
    }

    public void setFullDate(long fullDate) {
        mFullDate = fullDate;
    }

    public long getSendDate() {
        return mSendDate;
    }

    public String getBodyHTML() {
        return mBodyHTML;
    }

    public void setBodyHTML(String bodyHTML) {
        mBodyHTML = bodyHTML;
    }

    public String getBodyPlain() {
        return mBodyPlain;
    }

    public void setBodyPlain(String bodyPlain) {
        mBodyPlain = bodyPlain;
    }

    public String getFormattedBodyHtml() {
        return mFormattedBodyHtml;
    }

    public void setFormattedBodyHtml(String formattedBodyHtml) {
        mFormattedBodyHtml = formattedBodyHtml;
    }

    public String getAmpBody() {
        return mAmpBody;
    }

    public boolean isUnread() {
        return mUnread;
    }

    public boolean isFlagged() {
        return mFlagged;
    }

    public boolean isReplied() {
        return mReplied;
    }

    public boolean isForwarded() {
        return mForwarded;
    }

    public boolean isNewsletter() {
        return mNewsletter;
    }

    public boolean canUnsubscribe() {
        return mCanUnsubscribe;
    }

    public boolean hasImages() {
        return mHasImages;
    }

    public boolean hasInlineAttaches() {
        return mHasInlineAttaches;
    }

    public boolean isSmartReply() {
        return mSmartReply;
    }

    public void setSmartReply(boolean smartReply) {
        mSmartReply = smartReply;
    }

    public boolean isSmartReplyStage() {
        return mSmartReplyStage;
    }

    public void setSmartReplyStage(boolean smartReplyStage) {
        mSmartReplyStage = smartReplyStage;
    }

    public Dkim getDkim() {
        return mDkim;
    }

    public String getTrustedUrlName() {
        return mTrustedUrlName;
    }

    public String getPrevId() {
        return mPrevId;
    }

    public String getNextId() {
        return mNextId;
    }

    public String getAttachLinkGroupId() {
        return mAttachLinkGroupId;
    }

    public String getContactMeta() {
        return mContactMeta;
    }

    /**
     * The categories named in meta_categories; unknown names are skipped.
     */
    public List<MailItemTransactionCategory> getCategoriesMeta() {
        // A fresh list is built on each call, so changes to it are not stored.
        List<MailItemTransactionCategory> categories = new ArrayList<>();
        if (!TextUtils.isEmpty(mCategoriesMeta)) {
            // String.split drops trailing empty pieces. An inner empty piece (from ",,") reaches
            // valueOf as "" and the catch skips it. Example, assuming no constant named Foo: "
            // NO_CATEGORIES ,Foo" gives [NO_CATEGORIES] after trim, with Foo skipped. Duplicate
            // names are kept.
            for (String name : mCategoriesMeta.split(",")) {
                try {
                    categories.add(MailItemTransactionCategory.valueOf(name.trim()));
                } catch (IllegalArgumentException e) {
                    // a category this version does not know
                }
            }
        }
        return categories;
    }

    public MetaTaxi getTaxiMeta() {
        // Parses the stored string on every call and returns a new object; changes to that object
        // are not kept unless setTaxiMeta stores a new string.
        return MetaTaxiParser.fromJson(mTaxiMeta);
    }

    public void setTaxiMeta(String taxiMeta) {
        mTaxiMeta = taxiMeta;
    }

    public List<Attach> getAttachList() {
        // A copy of the list holding the same Attach objects; adding or removing here leaves the
        // entity unchanged.
        return new ArrayList<>(mAttachments);
    }

    /**
     * The attachments of the given disposition, inline pictures or attached files.
     */
    public List<Attach> getAttachList(Attach.Disposition disposition) {
        // Enum identity (==) selects the matches, and their order follows the stored collection.
        // An empty result means the letter has no attachment of that disposition.
        List<Attach> attaches = new ArrayList<>();
        for (Attach attach : mAttachments) {
            if (attach.getDisposition() == disposition) {
                attaches.add(attach);
            }
        }
        return attaches;
    }

    public void setAttachList(Collection<Attach> attachments) {
        // Stores the caller's collection itself, so later changes by the caller show through every
        // attachment getter.
        mAttachments = attachments;
    }

    /**
     * Attached files of every kind: the letter's own, its cloud files and its links.
     */
    /**
     * The folder of the message; the content row holds none, so 0.
     */
    public long getFolderId() {
        // Returns a constant 0 whatever row was loaded.
        return 0L;
    }

    public int getAttachCount() {
        // From the letter's own list only ATTACHMENT-disposition entries count, so inline pictures
        // are excluded; money attachments are not counted at all. Example: 2 attached files, 1
        // inline picture, 1 cloud file, no stock cloud file and 2 links give 2 + 1 + 0 + 2 = 5.
        return getAttachList(Attach.Disposition.ATTACHMENT).size() + mAttachmentsCloud.size()
                + mAttachmentsCloudStock.size() + mAttachLinks.size();
    }

    public List<AttachCloud> getAttachmentsCloud() {
        // Like the other attachment getters, this returns a copy, so callers may sort or filter it
        // without touching the entity.
        return new ArrayList<>(mAttachmentsCloud);
    }

    public List<AttachCloudStock> getAttachmentsCloudStock() {
        return new ArrayList<>(mAttachmentsCloudStock);
    }

    public List<AttachLink> getAttachLinksList() {
        return new ArrayList<>(mAttachLinks);
    }

    public List<AttachMoney> getAttachMoney() {
        return new ArrayList<>(mAttachMoney);
    }

    public void setAttachMoney(Collection<AttachMoney> money) {
        // Stored without copying, like setAttachList.
        mAttachMoney = money;
    }

    @Override
    public String toString() {
        // Prints only the identifying fields and the subject; bodies and addresses are not
        // included.
        return "MailMessageContent{id='" + mId + "', account='" + mAccount + "', subject='" + mSubject + "'}";
    }
}
