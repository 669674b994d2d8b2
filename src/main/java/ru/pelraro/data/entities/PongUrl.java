package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A URL the server asked the app to answer ("pong"), kept until it is called.
 */
@DatabaseTable(tableName = PongUrl.TABLE_NAME)
public class PongUrl implements Serializable {

    public static final String TABLE_NAME = "pong_url";

    private static final long serialVersionUID = -4129771934602271838L;

    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;
    @DatabaseField(columnName = "url")
    private String mUrl;

    public PongUrl() {
    }

    public PongUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
