/*
 * Maps one row of the push_filter_action table: a generated id, the filter item the action belongs
 * to, and the action text. The item column holds a foreign reference to a PushFilterEntity row.
 */
package ru.pelraro.logic.pushfilters;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * An action attached to a stored notification filter item ("item_id").
 */
@DatabaseTable(tableName = PushFilterActionEntity.TABLE_NAME)
public class PushFilterActionEntity implements Serializable {

    public static final String TABLE_NAME = "push_filter_action";
    public static final String COL_NAME_ITEM = "item_id";
    public static final String COL_NAME_ACTION = "action";

    private static final long serialVersionUID = -1931683474652018423L;

    @DatabaseField(columnName = BaseColumns._ID, generatedId = true)
    private long mId;
    /**
     * Only the referenced item's id is filled in when a row is read, unless the item is refreshed
     * through its DAO.
     */
    @DatabaseField(columnName = COL_NAME_ITEM, foreign = true)
    private PushFilterEntity mItem;
    @DatabaseField(columnName = COL_NAME_ACTION)
    private String mAction;

    public PushFilterActionEntity() {
    }
}
