package ru.pelraro.data.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A statistic URL of a banner: the action it counts and the URL to call when that action happens.
 */
@DatabaseTable(tableName = AdsStatistic.TABLE_NAME)
public class AdsStatistic implements Serializable {

    public static final String TABLE_NAME = "ads_statistic";

    private static final long serialVersionUID = 4402190263520964807L;

    public enum ActionType {
        SHOW, CLICK, CLOSE
    }

    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;
    @DatabaseField(columnName = "action_type", dataType = DataType.ENUM_STRING)
    private ActionType mActionType;
    @DatabaseField(columnName = "url")
    private String mUrl;

    public AdsStatistic() {
    }

    public ActionType getActionType() {
        return mActionType;
    }

    public String getUrl() {
        return mUrl;
    }
}
