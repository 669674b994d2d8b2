/*
 * Holds the banners of one ad location as a table row, and loads the banners themselves eagerly
 * from their own table in id order. getBanners copies them once into a plain list that later calls
 * reuse. Settings is an inner view that reads this object's reload flag and its location's folder
 * lists live, so it reflects later changes to them.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.logic.content.Advertising;
import ru.pelraro.logic.content.AdvertisingContent;

/**
 * The banners of one ad placement (its location) with the settings that tell when they are shown
 * and reloaded.
 */
@DatabaseTable(tableName = BannersContent.TABLE_NAME)
public class BannersContent implements AdvertisingContent<AdvertisingBanner>, Serializable {

    public static final String TABLE_NAME = "banners_content";
    public static final String COL_NAME_LOCATION = "location_id";

    private static final long serialVersionUID = 7466019240151437829L;

    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;
    /**
     * With foreignAutoRefresh the whole location is loaded when this row is read. isFolderAllowed
     * relies on that to get the filter and exclude lists.
     */
    @DatabaseField(columnName = COL_NAME_LOCATION, foreign = true, foreignAutoRefresh = true)
    private AdLocation mLocation;
    @DatabaseField(columnName = "foreground_reload")
    private boolean mForegroundReloadEnabled;
    /**
     * Eager loading fills the collection when the row is read, following foreign objects down two
     * levels.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = 2, orderColumnName = "id")
    private ForeignCollection<AdvertisingBanner> mBanners;

    /**
     * This list is neither stored nor serialized, so it is null again after deserialization and
     * getBanners rebuilds it.
     */
    private transient List<AdvertisingBanner> mBannerList;

    public BannersContent() {
    }

    public BannersContent(AdLocation location) {
        mLocation = location;
    }

    public long getId() {
        return mId;
    }

    public AdLocation getLocation() {
        return mLocation;
    }

    @Override
    public Advertising.Type getType() {
        return Advertising.Type.BANNERS;
    }

    public List<AdvertisingBanner> getBanners() {
        if (mBannerList == null) {
            // The copy is made on the first call only. Banners added to the collection afterwards
            // do not appear in the returned list, and changes to that list are not stored. A null
            // collection gives an empty list.
            mBannerList = mBanners == null ? new ArrayList<AdvertisingBanner>() : new ArrayList<>(mBanners);
        }
        return mBannerList;
    }

    public Settings getSettings() {
        // Each call returns a new view that reads this object's current fields.
        return new Settings();
    }

    public class Settings {

        public boolean isForegroundReloadEnabled() {
            return mForegroundReloadEnabled;
        }

        /**
         * A folder passes when the location names no folders or names it, and does not exclude it.
         */
        public boolean isFolderAllowed(long folderId) {
            // Example: a filter of {5, 7} with an exclude of {7} lets folder 5 pass and rejects
            // folders 7 and 3. An empty filter with the same exclude lets every folder but 7 pass.
            Collection<Long> filter = mLocation.getFilter();
            Collection<Long> exclude = mLocation.getExclude();
            return (filter.isEmpty() || filter.contains(folderId)) && !exclude.contains(folderId);
        }
    }
}
