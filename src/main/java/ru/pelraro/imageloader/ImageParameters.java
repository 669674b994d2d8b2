/*
 * Describes one image request: its URL, target size, owning account and optional avatar name and
 * email. It also carries cache metadata: etag, max age, expiry date and disk cache type. Equality
 * and hash code use only account, URL and size. The key, which also serves as the file name, is
 * that hash code in decimal, taken once in the constructor. Only the five-argument constructor
 * marks the request as sampled.
 */
package ru.pelraro.imageloader;

import java.util.Date;

import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ImageParameters", logLevel = Level.D)
public class ImageParameters {
    private static final Log LOG = Log.getLog(ImageParameters.class);

    private final String url;
    private String avatarEmail;
    private final String avatarName;
    private int size;
    private String account;
    private String dataPath;
    private final String key;
    private String etag;
    private long maxAge;
    private Date expiredDate;
    /**
     * False for the URL-only and URL-plus-size constructors, and true for the avatar constructor.
     */
    private boolean sampled = false;
    /**
     * Stays SHARED unless changed through setDiskCacheType, as happens when a stored row is read
     * back.
     */
    private GlideDiskLruCacheWrapper.DiskCacheType diskCacheType =
            GlideDiskLruCacheWrapper.DiskCacheType.SHARED;


    public ImageParameters() {
        this(null);
    }

    public ImageParameters(String url) {
        this(url, null, null, 0, null, false, null, 0);
    }

    public ImageParameters(String url, int size) {
        this(url, null, null, size, null, false, null, 0);
    }

    public ImageParameters(String url, String avatarEmail, String avatarName, int size, String account) {
        this(url, avatarEmail, avatarName, size, account, true, null, 0);
    }

    private ImageParameters(String url, String avatarEmail, String avatarName, int size,
                    String account, boolean isSampled, String etag, long maxAge){
        this.url = url;
        this.avatarEmail = avatarEmail;
        this.avatarName = avatarName;
        this.size = size;
        this.account = account;
        // Computed from hashCode once, so it reflects the account, URL and size at this moment.
        // For new ImageParameters(null, 48), the null account gives 0, the null URL gives 31*0+0 =
        // 0, and 31*0+48 gives the key "48".
        this.key = String.valueOf(hashCode());
        this.etag = etag;
        this.sampled = isSampled;
        this.maxAge = maxAge;
        LOG.d("Created key = " + getKey() + " ; data = " + this );
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public GlideDiskLruCacheWrapper.DiskCacheType getDiskCacheType() {
        return diskCacheType;
    }

    public void setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType diskCacheType) {
        this.diskCacheType = diskCacheType;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return avatarName;
    }

    public String getAvatarEmail() {
        return avatarEmail;
    }

    public String getAccount() {
        return account;
    }

    public String getEtag() {
        return etag;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public void setExpiredDate(Date expiredDate) {
        // Stores a copy, so later changes to the caller's Date do not move the expiry. A null
        // argument throws.
        this.expiredDate = new Date(expiredDate.getTime());
    }

    public void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }

    /**
     * Returns only the URL, so log lines built from this object show just the URL.
     */
    public String toString() {
        return url;
    }
    /**
     * Standard 31-multiplier hash over account, URL and size, where null strings count as 0.
     * Avatar email, name, etag and expiry are left out.
     */
    @Override
    public int hashCode() {
        int result = account != null ? account.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + size;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this ==o ) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ImageParameters that = (ImageParameters) o;

        if (size != that.size) {
            return false;
        }

        if (account != null ? !account.equals(that.account) : that.account != null) {
            return false;
        }

        return url != null ? url.equals(that.url) : that.url == null;
    }

    public String getKey() {
        return key;
    }

    /**
     * The name a downloaded copy is kept under: the key, so each image has a file of its own.
     */
    public String getFileName() {
        return key;
    }

    public Date getExpiredDate() {
        return expiredDate != null ? new Date(expiredDate.getTime()) : null;
    }

    public boolean isExpired() {
        return isDateExpired(expiredDate);
    }

    /**
     * A null date never counts as expired. Otherwise the result is true once the current time is
     * after the date.
     */
    public static boolean isDateExpired(Date date) {
        return date != null && new Date().after(date);
    }

    public int getSize() {
        return size;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public String getDataPath() {
        return dataPath;
    }
}
