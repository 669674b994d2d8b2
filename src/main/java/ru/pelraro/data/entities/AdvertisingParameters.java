/*
 * Maps one row of advertising_parameters through OrmLite, holding a generated id and, as a long,
 * the time the banners were last refreshed. COL_NAME_LAST_REFRESH names that column for queries
 * made outside this class.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The state of the advertising answer the app keeps: when the banners were last refreshed.
 */
@DatabaseTable(tableName = AdvertisingParameters.TABLE_NAME)
public class AdvertisingParameters implements Serializable {

    public static final String TABLE_NAME = "advertising_parameters";
    public static final String COL_NAME_LAST_REFRESH = "last_refresh";

    private static final long serialVersionUID = 8215907412213826931L;

    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;
    @DatabaseField(columnName = COL_NAME_LAST_REFRESH)
    private long mLastRefresh;

    public AdvertisingParameters() {
    }

    public long getLastRefresh() {
        return mLastRefresh;
    }

    /**
     * Changes only this object; the row keeps its old value until it is updated through its DAO.
     */
    public void setLastRefresh(long lastRefresh) {
        mLastRefresh = lastRefresh;
    }
}
