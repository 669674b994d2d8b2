package ru.pelraro.data.entities;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One banner slot of an ads content. Its providers are tried in the order they were stored:
 * moveToNext steps the cursor to the next one, and getCurrentProvider reads where it stands.
 */
@DatabaseTable(tableName = AdvertisingBanner.TABLE_NAME)
public class AdvertisingBanner implements Serializable {

    public static final String TABLE_NAME = "advertising_banner";
    public static final String COL_NAME_CONTENT = "content_id";
    public static final String COL_NAME_CLOSE_TIMESTAMP = "close_timestamp";

    private static final long serialVersionUID = -5316432787645328213L;

    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;
    @DatabaseField(columnName = COL_NAME_CONTENT, foreign = true)
    private BannersContent mBannersContent;
    @ForeignCollectionField(eager = true, orderColumnName = "id")
    private ForeignCollection<AdsProvider> mProviders;
    @DatabaseField(columnName = COL_NAME_CLOSE_TIMESTAMP)
    private long mCloseTimestamp;
    @DatabaseField(columnName = "can_be_closed")
    private boolean mCanBeClosed;
    @DatabaseField(columnName = "can_be_closed_alt")
    private boolean mCanBeClosedAlt;
    @DatabaseField(columnName = "parallax_places")
    private int mParallaxPlaces;
    @DatabaseField(columnName = "parallax_compat_places")
    private int mParallaxCompatPlaces;

    private transient List<AdsProvider> mProviderList;
    private int mCurrentProvider = -1;

    public AdvertisingBanner() {
    }

    public AdvertisingBanner(BannersContent bannersContent) {
        mBannersContent = bannersContent;
    }

    public long getId() {
        return mId;
    }

    public BannersContent getBannersContent() {
        return mBannersContent;
    }

    /**
     * Steps to the next provider; false, with the cursor left where it was, when there is none.
     */
    public boolean moveToNext() {
        if (mCurrentProvider + 1 < getProviders().size()) {
            mCurrentProvider++;
            return true;
        }
        return false;
    }

    /**
     * Null until moveToNext has been called once.
     */
    public AdsProvider getCurrentProvider() {
        List<AdsProvider> providers = getProviders();
        return mCurrentProvider >= 0 && mCurrentProvider < providers.size() ? providers.get(mCurrentProvider) : null;
    }

    /**
     * The index of the current provider among the banner's providers; -1 before moveToNext.
     */
    public int getCurrentProviderIndex() {
        return mCurrentProvider;
    }

    private List<AdsProvider> getProviders() {
        if (mProviderList == null) {
            mProviderList = mProviders == null ? new ArrayList<AdsProvider>() : new ArrayList<>(mProviders);
        }
        return mProviderList;
    }

    public long getCloseTimestamp() {
        return mCloseTimestamp;
    }

    public boolean canBeClosed() {
        return mCanBeClosed;
    }

    public boolean canBeClosedAlt() {
        return mCanBeClosedAlt;
    }

    public int getParallaxPlaces() {
        return mParallaxPlaces;
    }

    public int getParallaxCompatPlaces() {
        return mParallaxCompatPlaces;
    }

    /**
     * Two loads of the same stored banner are equal, so an adapter keeps its banners when the same
     * content comes again.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return mId == ((AdvertisingBanner) o).mId;
    }

    @Override
    public int hashCode() {
        return (int) (mId ^ (mId >>> 32));
    }
}
