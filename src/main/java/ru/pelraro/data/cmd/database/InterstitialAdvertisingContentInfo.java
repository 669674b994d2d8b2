package ru.pelraro.data.cmd.database;

import ru.pelraro.data.entities.AdLocation;

/**
 * A request for the full screen ad of a place.
 */
public class InterstitialAdvertisingContentInfo extends AdvertisingContentInfo {

    private static final long serialVersionUID = 4702937412345520179L;

    public InterstitialAdvertisingContentInfo(AdLocation location) {
        super(location);
    }

    @Override
    public <T> T acceptVisitor(Visitor<T> visitor) {
        return visitor.visit(this);
    }
}
