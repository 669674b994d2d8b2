/*
 * Maps one row of advertising_url through OrmLite. The row holds a URL to call, the AdsStatistic
 * action it reports, stored by constant name, and how many calls have failed. The count changes
 * only through setAttemptCount; this class never raises it by itself.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A tracking URL of a banner still to be called, with the statistic action it reports and how
 * many calls have failed so far.
 */
@DatabaseTable(tableName = AdvertisingUrl.TABLE_NAME)
public class AdvertisingUrl implements Serializable {

    public static final String TABLE_NAME = "advertising_url";

    private static final long serialVersionUID = -2913750311866428110L;

    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;
    @DatabaseField(columnName = "url")
    private String mUrl;
    @DatabaseField(columnName = "action_type", dataType = DataType.ENUM_STRING)
    private AdsStatistic.ActionType mActionType;
    /**
     * Starts at 0 for a new URL; this class sets no upper bound on it.
     */
    @DatabaseField(columnName = "attempt_count")
    private int mAttemptCount;

    public AdvertisingUrl() {
    }

    /**
     * Leaves the action type null and the attempt count 0; setActionType supplies the action
     * before the row is stored.
     */
    public AdvertisingUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public AdsStatistic.ActionType getActionType() {
        return mActionType;
    }

    public void setActionType(AdsStatistic.ActionType actionType) {
        mActionType = actionType;
    }

    public int getAttemptCount() {
        return mAttemptCount;
    }

    public void setAttemptCount(int attemptCount) {
        mAttemptCount = attemptCount;
    }
}
