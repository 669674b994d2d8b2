package ru.pelraro.logic.pushfilters;

import android.net.Uri;
import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A stored group push filter: whether the notifications of a whole filter type are on.
 */
@DatabaseTable(tableName = PushGroupFilterEntity.TABLE_NAME)
public class PushGroupFilterEntity implements PushFilter, Serializable {

    public static final String TABLE_NAME = "push_filter_group";
    public static final Uri CONTENT_URI = Uri.parse("content://com.my.mailbox.content/" + TABLE_NAME);

    public static final String COL_NAME_ITEM_TYPE = "item_type";
    public static final String COL_NAME_STATE = "state";

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = BaseColumns._ID, generatedId = true)
    private long mId;
    @DatabaseField(columnName = COL_NAME_ITEM_TYPE, dataType = DataType.ENUM_STRING)
    private PushFilter.Type mType;
    @DatabaseField(columnName = COL_NAME_STATE)
    private boolean mState;

    public PushGroupFilterEntity() {
    }

    @Override
    public Long getId() {
        return mId;
    }

    public PushFilter.Type getType() {
        return mType;
    }

    @Override
    public boolean getState() {
        return mState;
    }
}
