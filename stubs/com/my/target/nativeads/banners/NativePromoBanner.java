// Stand-in for the myTarget ads SDK's promo banner; the stand-in ads never hand one out.
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

public class NativePromoBanner {
    /**
     * Nothing sets these fields, so the getters give only null or zero.
     */
    private String title;
    private String description;
    private String ctaText;
    private String subCategory;
    private float rating;
    private ImageData icon;
    private ImageData image;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCtaText() {
        return ctaText;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public float getRating() {
        return rating;
    }

    public ImageData getIcon() {
        return icon;
    }

    public ImageData getImage() {
        return image;
    }
}
