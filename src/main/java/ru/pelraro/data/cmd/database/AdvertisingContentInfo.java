package ru.pelraro.data.cmd.database;

import java.io.Serializable;

import ru.pelraro.data.entities.AdLocation;

/**
 * What an advertising request is for: the place of the ads and, by its kind, what else the server
 * needs. A visitor picks what to do for each kind.
 */
public abstract class AdvertisingContentInfo implements Serializable {

    private static final long serialVersionUID = -2264838311218795306L;

    private final AdLocation location;

    protected AdvertisingContentInfo(AdLocation location) {
        this.location = location;
    }

    public AdLocation getLocation() {
        return location;
    }

    public abstract <T> T acceptVisitor(Visitor<T> visitor);

    public interface Visitor<T> {

        T visit(BannersAdvertisingContentInfo info);

        T visit(InterstitialAdvertisingContentInfo info);
    }
}
