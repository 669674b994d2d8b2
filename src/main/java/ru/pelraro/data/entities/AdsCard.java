package ru.pelraro.data.entities;

import ru.pelraro.logic.content.TrackModel;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One card of a carousel banner: its place among the provider's cards and its pictures, one URL
 * per image size name. Cards sort by their place.
 */
@DatabaseTable(tableName = AdsCard.TABLE_NAME)
public class AdsCard implements Serializable, Comparable<AdsCard>, TrackModel {

    public static final String TABLE_NAME = "ads_card";
    public static final String COL_NAME_PROVIDER = "provider_id";

    private static final long serialVersionUID = 5205925418391254517L;

    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;
    @DatabaseField(columnName = COL_NAME_PROVIDER, foreign = true)
    private AdsProvider mProvider;
    @DatabaseField(columnName = "position")
    private int mPosition;
    @DatabaseField(columnName = "images", dataType = DataType.SERIALIZABLE)
    private HashMap<String, String> mCardImages = new HashMap<>();

    public AdsCard() {
    }

    public long getId() {
        return mId;
    }

    public HashMap<String, String> getCardImages() {
        return mCardImages;
    }

    @Override
    public int compareTo(AdsCard other) {
        return Integer.compare(mPosition, other.mPosition);
    }
}
