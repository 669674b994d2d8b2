/*
 * Maps one row of the push_filter_item table: a generated id, the account it belongs to, the
 * filter type and whether the filter is on. The ORM builds rows it reads through the no-argument
 * constructor. setState changes only the field, and the change reaches the database only when a
 * DAO writes the object back.
 */
package ru.pelraro.logic.pushfilters;

import android.net.Uri;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A stored notification filter item of one account: its kind and whether it is on.
 */
@DatabaseTable(tableName = PushFilterEntity.TABLE_NAME)
public class PushFilterEntity implements Serializable {

    public static final String TABLE_NAME = "push_filter_item";
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);

    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_ITEM_TYPE = "item_type";
    public static final String COL_NAME_STATE = "state";

    private static final long serialVersionUID = 2297412203916127146L;

    @DatabaseField(columnName = BaseColumns._ID, generatedId = true)
    private long mId;
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    private String mAccount;
    /**
     * Stored as the enum constant's name, so renaming a PushFilter.Type constant would no longer
     * match rows already stored.
     */
    @DatabaseField(columnName = COL_NAME_ITEM_TYPE, dataType = DataType.ENUM_STRING)
    private PushFilter.Type mType;
    @DatabaseField(columnName = COL_NAME_STATE)
    private boolean mState;

    public PushFilterEntity() {
    }

    public long getId() {
        return mId;
    }

    public String getAccount() {
        return mAccount;
    }

    public PushFilter.Type getType() {
        return mType;
    }

    public boolean getState() {
        return mState;
    }

    public void setState(boolean state) {
        mState = state;
    }
}
