/*
 * A serializable request for a place's banners. Its with-methods fill the optional targeting
 * fields after construction and each returns the same instance, so they chain in any order. Fields
 * never set stay null or zero. acceptVisitor hands the request to the visitor's banners overload.
 */
package ru.pelraro.data.cmd.database;

import java.util.ArrayList;
import java.util.Collection;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * A request for the banners of a place, with what the server may choose them by: the message's
 * participants, sender and categories, and the size and orientation of the mail list.
 */
public class BannersAdvertisingContentInfo extends AdvertisingContentInfo {

    /**
     * A fixed id, so the serialized form does not depend on a computed serial version.
     */
    private static final long serialVersionUID = -5019431356623958612L;

    private String participants;
    private String sender;
    private ArrayList<MailItemTransactionCategory> categories;
    private int width;
    private int height;
    private ScreenOrientation orientation;

    public BannersAdvertisingContentInfo(AdLocation location) {
        super(location);
    }

    public BannersAdvertisingContentInfo withParticipants(String participants) {
        this.participants = participants;
        return this;
    }

    public BannersAdvertisingContentInfo withSender(String sender) {
        this.sender = sender;
        return this;
    }

    /**
     * Null leaves the categories out.
     */
    public BannersAdvertisingContentInfo withCategories(Collection<MailItemTransactionCategory> categories) {
        // The copy is an ArrayList, which is Serializable, so the request does not hold the
        // caller's collection and later changes to that collection do not show here.
        this.categories = categories == null ? null : new ArrayList<>(categories);
        return this;
    }

    /**
     * Width and height are stored as given, together with the orientation they belong to.
     */
    public BannersAdvertisingContentInfo withMailListSize(int width, int height, ScreenOrientation orientation) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        return this;
    }

    public String getParticipants() {
        return participants;
    }

    public String getSender() {
        return sender;
    }

    public Collection<MailItemTransactionCategory> getCategories() {
        return categories;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ScreenOrientation getOrientation() {
        return orientation;
    }

    @Override
    public <T> T acceptVisitor(Visitor<T> visitor) {
        // Overload resolution picks visit(BannersAdvertisingContentInfo), because this is
        // statically of that type.
        return visitor.visit(this);
    }

    public enum ScreenOrientation {
        PORTRAIT,
        LANDSCAPE
    }
}
