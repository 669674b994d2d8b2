/*
 * Groups appwall banners into one titled section at a fixed position. Banners go into a main list
 * or an extra list through the add methods, and the title and highlight flag are set afterwards.
 * hasCategoryHighlight and hasExtraBanners summarise those lists for code that draws the section.
 * Equality and hash code compare the title, the highlight flag and both lists, but not the
 * position.
 */
package ru.pelraro.ui.fragments.adapter;

import com.my.target.nativeads.banners.NativeAppwallBanner;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "Section", logLevel = Level.V)
public class MyTargetSection {

    private final static Log log = Log.getLog(MyTargetSection.class);
    /**
     * Both lists are created empty in the constructor, and their getters return the live objects,
     * so a caller that adds to a returned list changes this section.
     */
    private List<NativeAppwallBanner> banners;
    private ArrayList<NativeAppwallBanner> extraBanners;
    private final int position;
    private String title;
    private boolean highlighted;

    public MyTargetSection(int position) {
        extraBanners = new ArrayList<>();
        banners = new ArrayList<>();
        this.position = position;
    }

    public List<NativeAppwallBanner> getBanners() {
        return banners;
    }

    public void addBanner(NativeAppwallBanner banner) {
        banners.add(banner);
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<NativeAppwallBanner> getExtraBanners() {
        return extraBanners;
    }

    public void addExtraBanner(NativeAppwallBanner banner) {
        extraBanners.add(banner);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHighlighted(boolean status) {
        this.highlighted = status;
    }

    /**
     * True when at least one main banner has both the item highlight flag and the category
     * highlight flag. Extra banners are not checked, and an empty list gives false. For example,
     * with flags (true, false) then (true, true), the second banner turns the result true.
     */
    public boolean hasCategoryHighlight() {
        boolean hasItems = false;
        for (NativeAppwallBanner banner : banners) {
            hasItems |= (banner.isItemHighlight() && banner.isRequireCategoryHighlight());
        }
        return hasItems;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MyTargetSection)) return false;

        MyTargetSection that = (MyTargetSection) o;

        if (highlighted != that.highlighted) return false;
        if (extraBanners != null ? !extraBanners.equals(that.extraBanners) : that.extraBanners != null)
            return false;
        if (banners != null ? !banners.equals(that.banners) : that.banners != null) return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (highlighted ? 1 : 0);
        result = 31 * result + (banners != null ? banners.hashCode() : 0);
        result = 31 * result + (extraBanners != null ? extraBanners.hashCode() : 0);
        return result;
    }

    public boolean hasExtraBanners() {
        return !extraBanners.isEmpty();
    }
}
