/*
 * Holds the URL of one picture for a parallax banner. AdsProvider points to one row of this table
 * for portrait and one for landscape, and OrmLite reads both rows when it loads the provider.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The picture of a parallax banner.
 */
@DatabaseTable(tableName = AdsParallaxImage.TABLE_NAME)
public class AdsParallaxImage implements Serializable {

    public static final String TABLE_NAME = "ads_parallax_image";

    private static final long serialVersionUID = 2618343098236721395L;

    /**
     * The database fills this on insert; it stays 0 until the row is stored.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;
    @DatabaseField(columnName = "url")
    private String mUrl;

    public AdsParallaxImage() {
    }

    public String getUrl() {
        return mUrl;
    }
}
