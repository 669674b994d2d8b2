/*
 * Maps one row of the ads_mediation table through OrmLite. The row holds the ad network chosen for
 * a banner, with its texts, timing, parallax pictures, cards and a day and a night value for each
 * colour. The stored network constant also carries the binder factory and image downloader the UI
 * uses for it, so the enum name picks behaviour as well as data. The banner's eager collection
 * loads its providers ordered by id, and each provider loads its AdsCard rows ordered by position.
 * The two parallax images come with the provider, while the banner reference is filled with its id
 * only.
 */
package ru.pelraro.data.entities;

import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.downloader.AvatarDownloader;
import ru.pelraro.logic.content.TrackModel;
import ru.pelraro.ui.fragments.adapter.AdsBinderFactory;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * One ad network that may fill a banner: which network (type), how its banner looks (banner type),
 * its texts, pictures and the colours of the day and night themes. A banner tries its providers
 * in turn.
 */
@DatabaseTable(tableName = AdsProvider.TABLE_NAME)
public class AdsProvider implements Serializable, TrackModel {

    /**
     * The table name differs from the class name, so foreign keys and raw queries must use this
     * constant.
     */
    public static final String TABLE_NAME = "ads_mediation";
    /**
     * Holds the owning banner's id; AdvertisingBanner's provider collection finds its rows through
     * this column.
     */
    public static final String COL_NAME_BANNER = "banner_id";
    /**
     * Holds the network Type. BannerType is kept in the column that is literally named type.
     */
    public static final String COL_NAME_PROVIDER = "provider";

    private static final long serialVersionUID = 3718520447285937304L;

    /**
     * Each network with the factory of the binders that show its ads.
     */
    public enum Type {
        /**
         * The provider column stores each constant by its name, so renaming or removing a constant
         * leaves stored rows whose value matches no constant. The pairs of RB_SERVER, MY_TARGET
         * and GOOGLE constants each build separate instances of the same factory class, while
         * FACEBOOK_BIG is the one _BIG constant with a factory class of its own.
         */
        RB_SERVER(new AdsBinderFactory.PubNative()),
        RB_SERVER_BIG(new AdsBinderFactory.PubNative()),
        RB_SERVER_CAROUSEL(new AdsBinderFactory.PubNativeCarousel()),
        MY_TARGET(new AdsBinderFactory.MyTarget()),
        MY_TARGET_BIG(new AdsBinderFactory.MyTarget()),
        FACEBOOK(new AdsBinderFactory.Facebook()),
        FACEBOOK_BIG(new AdsBinderFactory.FacebookBig()),
        GOOGLE(new AdsBinderFactory.Google()),
        GOOGLE_BIG(new AdsBinderFactory.Google()),
        GOOGLE_DFP(new AdsBinderFactory.Google()),
        FLURRY(new AdsBinderFactory.Flurry());

        /**
         * Set once per constant; enum constants are single instances, so every provider of the
         * same type shares this factory object.
         */
        private final AdsBinderFactory binderFactory;

        /**
         * Fetches the icons and images of this network's banners.
         */
        private final ImageDownloader avatarDownloader = new AvatarDownloader();

        Type(AdsBinderFactory binderFactory) {
            this.binderFactory = binderFactory;
        }

        public AdsBinderFactory getBinderFactory() {
            return binderFactory;
        }

        /**
         * Each constant creates its own AvatarDownloader when the enum is first initialised, and
         * every call returns that same object, so all providers of one type share it.
         */
        public ImageDownloader getAvatarDownloader() {
            return avatarDownloader;
        }
    }

    /**
     * Stored by name in the column called type, which has no not-null rule, so a loaded provider
     * may have this null.
     */
    public enum BannerType {
        DEFAULT, PARALLAX
    }

    /**
     * Stored by name in advertising_correlator; like the banner type, it may be null on a loaded
     * row.
     */
    public enum CorrelatorType {
        SINGLE_CORRELATOR, COMMON_CORRELATOR
    }

    /**
     * Filled by the database on insert, so a provider that was never stored reports 0 from getId.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private long mId;
    /**
     * foreignAutoRefresh is off, so OrmLite fills only the banner's id when loading a provider;
     * the banner's other fields keep their defaults unless it is refreshed through its DAO.
     */
    @DatabaseField(columnName = COL_NAME_BANNER, foreign = true)
    private AdvertisingBanner mBanner;
    /**
     * This is the one field here declared canBeNull = false, so a provider needs a type before it
     * is stored. The no-argument constructor leaves it null until OrmLite fills it from the row.
     */
    @DatabaseField(columnName = COL_NAME_PROVIDER, canBeNull = false, dataType = DataType.ENUM_STRING)
    private Type mType;
    @DatabaseField(columnName = "type", dataType = DataType.ENUM_STRING)
    private BannerType mBannerType;
    @DatabaseField(columnName = "advertising_correlator", dataType = DataType.ENUM_STRING)
    private CorrelatorType mAdvertizingCorrelator;
    /**
     * This field has no DatabaseField, so OrmLite never reads or writes it and a provider loaded
     * from the table has it null. It is not transient, so Java serialization of the object still
     * carries it.
     */
    private String mBid;
    @DatabaseField(columnName = "placement_id")
    private String mPlacementId;
    @DatabaseField(columnName = "title")
    private String mTitle;
    @DatabaseField(columnName = "description")
    private String mDescription;
    @DatabaseField(columnName = "call_to_action_title")
    private String mCtaTitle;
    @DatabaseField(columnName = "call_to_action_visibility")
    private boolean mCtaVisible;
    @DatabaseField(columnName = "icon_url")
    private String mIconUrl;
    @DatabaseField(columnName = "image_url")
    private String mImageUrl;
    /**
     * Stored as a double; this class puts no range on it.
     */
    @DatabaseField(columnName = "rating")
    private double mRating;
    @DatabaseField(columnName = "advertising_label")
    private String mAdvertisingLabel;
    @DatabaseField(columnName = "age_restrictions")
    private String mAgeRestrictions;
    @DatabaseField(columnName = "disclaimer_title")
    private String mDisclaimerTitle;
    @DatabaseField(columnName = "disclaimer_description")
    private String mDisclaimerDescription;
    @DatabaseField(columnName = "tracking_link")
    private String mTrackLink;
    /**
     * Kept in the column named timeout and read back through getDelayTimeout.
     */
    @DatabaseField(columnName = "timeout")
    private int mDelayTimeout;
    @DatabaseField(columnName = "highlight_ad_label")
    private boolean mAdLabelHighlighted;
    @DatabaseField(columnName = "frame_thickness_size")
    private int mFrameThicknessSize;
    /**
     * Each picture is its own AdsParallaxImage row. foreignAutoRefresh makes OrmLite query that
     * row while loading the provider, one extra query per image that is set, so getUrl works
     * without a refresh.
     */
    @DatabaseField(columnName = "parallax_portrait_image", foreign = true, foreignAutoRefresh = true)
    private AdsParallaxImage mParallaxPortraitImage;
    /**
     * Loaded the same way as the portrait image; either image is null when its column holds no id.
     */
    @DatabaseField(columnName = "parallax_landscape_image", foreign = true, foreignAutoRefresh = true)
    private AdsParallaxImage mParallaxLandscapeImage;
    /**
     * Eager, so the cards are read along with the provider rather than on first access. Rows match
     * through AdsCard's mProvider field (column provider_id) and arrive sorted by the position
     * column, the same value AdsCard.compareTo compares.
     */
    @ForeignCollectionField(eager = true, orderColumnName = "position", foreignFieldName = "mProvider")
    private ForeignCollection<AdsCard> mCards;
    /**
     * From here on each colour has two columns: the plain one for the day theme and the one ending
     * in _night for the night theme. Both are kept as the strings received, and this class does no
     * parsing or checking of them.
     */
    @DatabaseField(columnName = "ad_mark_text_color")
    private String mAdMarkTextColor;
    @DatabaseField(columnName = "ad_mark_text_color_night")
    private String mAdMarkTextColorNight;
    /**
     * These two columns hold ad-mark text colours separate from the general pair above; they have
     * their own getters and setters.
     */
    @DatabaseField(columnName = "ad_mark_text_color_google")
    private String mAdMarkTextColorGoogle;
    @DatabaseField(columnName = "ad_mark_text_color_google_night")
    private String mAdMarkTextColorGoogleNight;
    @DatabaseField(columnName = "avatar_border_color")
    private String mAvatarBorderColor;
    @DatabaseField(columnName = "avatar_border_color_night")
    private String mAvatarBorderColorNight;
    @DatabaseField(columnName = "content_bg_color")
    private String mBgColor;
    @DatabaseField(columnName = "content_bg_color_night")
    private String mBgColorNight;
    @DatabaseField(columnName = "call_to_action_border_color")
    private String mCtaBorderColor;
    @DatabaseField(columnName = "call_to_action_border_color_night")
    private String mCtaBorderColorNight;
    @DatabaseField(columnName = "cta_btn_bg_color")
    private String mCtaBtnBgColor;
    @DatabaseField(columnName = "cta_btn_bg_color_night")
    private String mCtaBtnBgColorNight;
    /**
     * The column call_to_action holds the colour of the call to action; its text is in
     * call_to_action_title.
     */
    @DatabaseField(columnName = "call_to_action")
    private String mCtaColor;
    @DatabaseField(columnName = "call_to_action_night")
    private String mCtaColorNight;
    @DatabaseField(columnName = "ad_mark_bg_color_google")
    private String mGoogleAdLabelBgColor;
    @DatabaseField(columnName = "ad_mark_bg_color_google_night")
    private String mGoogleAdLabelBgColorNight;
    @DatabaseField(columnName = "progress_color")
    private String mProgressColor;
    @DatabaseField(columnName = "progress_color_night")
    private String mProgressColorNight;
    @DatabaseField(columnName = "progress_text_color")
    private String mProgressTextColor;
    @DatabaseField(columnName = "progress_text_color_night")
    private String mProgressTextColorNight;
    @DatabaseField(columnName = "progress_text_frame_color")
    private String mProgressTextFrameColor;
    @DatabaseField(columnName = "progress_text_frame_color_night")
    private String mProgressTextFrameColorNight;
    @DatabaseField(columnName = "snippet_text_color")
    private String mSnippetTextColor;
    @DatabaseField(columnName = "snippet_text_color_night")
    private String mSnippetTextColorNight;
    @DatabaseField(columnName = "stroke_color")
    private String mStrokeColor;
    @DatabaseField(columnName = "stroke_color_night")
    private String mStrokeColorNight;
    @DatabaseField(columnName = "subject_text_color")
    private String mSubjectTextColor;
    @DatabaseField(columnName = "subject_text_color_night")
    private String mSubjectTextColorNight;

    /**
     * OrmLite calls this before filling the fields from a row, so until then every field is null,
     * zero or false and there are no cards.
     */
    public AdsProvider() {
    }

    /**
     * For providers built in code, only the type is set. The banner is attached with setBanner,
     * and every other field keeps its default.
     */
    public AdsProvider(Type type) {
        mType = type;
    }

    public long getId() {
        return mId;
    }

    public AdvertisingBanner getBanner() {
        return mBanner;
    }

    /**
     * Sets the reference whose id goes into banner_id. A provider stored without a banner belongs
     * to no banner's provider collection.
     */
    public void setBanner(AdvertisingBanner banner) {
        mBanner = banner;
    }

    public Type getType() {
        return mType;
    }

    /**
     * Null when the row's type column is empty.
     */
    public BannerType getBannerType() {
        return mBannerType;
    }

    /**
     * Null when advertising_correlator is empty.
     */
    public CorrelatorType getAdvertizingCorrelator() {
        return mAdvertizingCorrelator;
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    /**
     * The provider's bid token, with which its ad is loaded; none unless the ad answer gave one
     * (not a column: the table's migrations have none).
     */
    public String getBid() {
        return mBid;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getCtaTitle() {
        return mCtaTitle;
    }

    public boolean isCtaVisible() {
        return mCtaVisible;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public double getRating() {
        return mRating;
    }

    public String getAdvertisingLabel() {
        return mAdvertisingLabel;
    }

    public String getAgeRestrictions() {
        return mAgeRestrictions;
    }

    public String getDisclaimerTitle() {
        return mDisclaimerTitle;
    }

    public String getDisclaimerDescription() {
        return mDisclaimerDescription;
    }

    public String getTrackLink() {
        return mTrackLink;
    }

    /**
     * Returns the int kept in the timeout column, 0 if the row had none.
     */
    public int getDelayTimeout() {
        return mDelayTimeout;
    }

    public boolean isAdLabelHighlighted() {
        return mAdLabelHighlighted;
    }

    public int getFrameThicknessSize() {
        return mFrameThicknessSize;
    }

    /**
     * Null when the portrait column holds no image; otherwise this is the row that OrmLite loaded
     * with the provider.
     */
    public AdsParallaxImage getParallaxPortraitImage() {
        return mParallaxPortraitImage;
    }

    public AdsParallaxImage getParallaxLandscapeImage() {
        return mParallaxLandscapeImage;
    }

    /**
     * This colour setter and the ones after it change only this object; the stored row keeps its
     * old value until the provider is updated through its DAO.
     */
    public String getAdMarkTextColor() {
        return mAdMarkTextColor;
    }

    public void setAdMarkTextColor(String adMarkTextColor) {
        mAdMarkTextColor = adMarkTextColor;
    }

    public String getAdMarkTextColorNight() {
        return mAdMarkTextColorNight;
    }

    public void setAdMarkTextColorNight(String adMarkTextColorNight) {
        mAdMarkTextColorNight = adMarkTextColorNight;
    }

    public String getAdMarkTextColorGoogle() {
        return mAdMarkTextColorGoogle;
    }

    public void setAdMarkTextColorGoogle(String adMarkTextColorGoogle) {
        mAdMarkTextColorGoogle = adMarkTextColorGoogle;
    }

    public String getAdMarkTextColorGoogleNight() {
        return mAdMarkTextColorGoogleNight;
    }

    public void setAdMarkTextColorGoogleNight(String adMarkTextColorGoogleNight) {
        mAdMarkTextColorGoogleNight = adMarkTextColorGoogleNight;
    }

    public String getAvatarBorderColor() {
        return mAvatarBorderColor;
    }

    public void setAvatarBorderColor(String avatarBorderColor) {
        mAvatarBorderColor = avatarBorderColor;
    }

    public String getAvatarBorderColorNight() {
        return mAvatarBorderColorNight;
    }

    public void setAvatarBorderColorNight(String avatarBorderColorNight) {
        mAvatarBorderColorNight = avatarBorderColorNight;
    }

    public String getBgColor() {
        return mBgColor;
    }

    public void setBgColor(String bgColor) {
        mBgColor = bgColor;
    }

    public String getBgColorNight() {
        return mBgColorNight;
    }

    public void setBgColorNight(String bgColorNight) {
        mBgColorNight = bgColorNight;
    }

    public String getCtaBorderColor() {
        return mCtaBorderColor;
    }

    public void setCtaBorderColor(String ctaBorderColor) {
        mCtaBorderColor = ctaBorderColor;
    }

    public String getCtaBorderColorNight() {
        return mCtaBorderColorNight;
    }

    public void setCtaBorderColorNight(String ctaBorderColorNight) {
        mCtaBorderColorNight = ctaBorderColorNight;
    }

    public String getCtaBtnBgColor() {
        return mCtaBtnBgColor;
    }

    public void setCtaBtnBgColor(String ctaBtnBgColor) {
        mCtaBtnBgColor = ctaBtnBgColor;
    }

    public String getCtaBtnBgColorNight() {
        return mCtaBtnBgColorNight;
    }

    public void setCtaBtnBgColorNight(String ctaBtnBgColorNight) {
        mCtaBtnBgColorNight = ctaBtnBgColorNight;
    }

    public String getCtaColor() {
        return mCtaColor;
    }

    public void setCtaColor(String ctaColor) {
        mCtaColor = ctaColor;
    }

    public String getCtaColorNight() {
        return mCtaColorNight;
    }

    public void setCtaColorNight(String ctaColorNight) {
        mCtaColorNight = ctaColorNight;
    }

    public String getGoogleAdLabelBgColor() {
        return mGoogleAdLabelBgColor;
    }

    public void setGoogleAdLabelBgColor(String googleAdLabelBgColor) {
        mGoogleAdLabelBgColor = googleAdLabelBgColor;
    }

    public String getGoogleAdLabelBgColorNight() {
        return mGoogleAdLabelBgColorNight;
    }

    public void setGoogleAdLabelBgColorNight(String googleAdLabelBgColorNight) {
        mGoogleAdLabelBgColorNight = googleAdLabelBgColorNight;
    }

    public String getProgressColor() {
        return mProgressColor;
    }

    public void setProgressColor(String progressColor) {
        mProgressColor = progressColor;
    }

    public String getProgressColorNight() {
        return mProgressColorNight;
    }

    public void setProgressColorNight(String progressColorNight) {
        mProgressColorNight = progressColorNight;
    }

    public String getProgressTextColor() {
        return mProgressTextColor;
    }

    public void setProgressTextColor(String progressTextColor) {
        mProgressTextColor = progressTextColor;
    }

    public String getProgressTextColorNight() {
        return mProgressTextColorNight;
    }

    public void setProgressTextColorNight(String progressTextColorNight) {
        mProgressTextColorNight = progressTextColorNight;
    }

    public String getProgressTextFrameColor() {
        return mProgressTextFrameColor;
    }

    public void setProgressTextFrameColor(String progressTextFrameColor) {
        mProgressTextFrameColor = progressTextFrameColor;
    }

    public String getProgressTextFrameColorNight() {
        return mProgressTextFrameColorNight;
    }

    public void setProgressTextFrameColorNight(String progressTextFrameColorNight) {
        mProgressTextFrameColorNight = progressTextFrameColorNight;
    }

    public String getSnippetTextColor() {
        return mSnippetTextColor;
    }

    public void setSnippetTextColor(String snippetTextColor) {
        mSnippetTextColor = snippetTextColor;
    }

    public String getSnippetTextColorNight() {
        return mSnippetTextColorNight;
    }

    public void setSnippetTextColorNight(String snippetTextColorNight) {
        mSnippetTextColorNight = snippetTextColorNight;
    }

    public String getStrokeColor() {
        return mStrokeColor;
    }

    public void setStrokeColor(String strokeColor) {
        mStrokeColor = strokeColor;
    }

    public String getStrokeColorNight() {
        return mStrokeColorNight;
    }

    public void setStrokeColorNight(String strokeColorNight) {
        mStrokeColorNight = strokeColorNight;
    }

    public String getSubjectTextColor() {
        return mSubjectTextColor;
    }

    public void setSubjectTextColor(String subjectTextColor) {
        mSubjectTextColor = subjectTextColor;
    }

    public String getSubjectTextColorNight() {
        return mSubjectTextColorNight;
    }

    public void setSubjectTextColorNight(String subjectTextColorNight) {
        mSubjectTextColorNight = subjectTextColorNight;
    }

    /**
     * Never returns null. A provider that OrmLite did not load, such as one built with the Type
     * constructor, gets a new empty list on each call, so cards added to that list are not kept. A
     * loaded provider returns its foreign collection in position order.
     */
    public Collection<AdsCard> getCards() {
        return mCards == null ? new ArrayList<AdsCard>() : mCards;
    }
}
