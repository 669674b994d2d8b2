// Stand-in for the myTarget ads SDK's appwall banner; the stand-in ads never hand one out.
package com.my.target.nativeads.banners;

import com.my.target.common.models.ImageData;

public class NativeAppwallBanner {
    /**
     * Nothing sets these fields, so the getters give only null or false.
     */
    private String title;
    private String description;
    private ImageData icon;
    private ImageData crossNotifIcon;
    private boolean itemHighlight;
    private boolean requireCategoryHighlight;
    private boolean subItem;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ImageData getIcon() {
        return icon;
    }

    public ImageData getCrossNotifIcon() {
        return crossNotifIcon;
    }

    public boolean isItemHighlight() {
        return itemHighlight;
    }

    public boolean isRequireCategoryHighlight() {
        return requireCategoryHighlight;
    }

    public boolean isSubItem() {
        return subItem;
    }
}
