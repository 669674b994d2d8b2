/*
 * Records where an item sits among several merged adapters: the adapter index, the position inside
 * that adapter and the item id. Ordering comes from the id alone, while equals and hashCode use
 * all three fields. So two infos with the same id but different positions compare as 0 yet are not
 * equal.
 */
package ru.pelraro.ui.fragments.adapter;

import ru.pelraro.data.entities.Identifier;

/**
 * Используется для запоминания позиции как сообщений, так и баннеров
 */
public class AdapterConvertPositionInfo<T extends Comparable<T>> implements Comparable, Identifier<T> {

    private final int mAdapterIndex;

    /**
     * Can be changed through setRelativePosition. Since hashCode includes it, changing it while
     * the info is a key in a hash-based collection leaves the info in the wrong bucket.
     */
    private int mRelativePosition;

    private T mItemId;

    @Override
    public int compareTo(Object o) {
        return compareIds((AdapterConvertPositionInfo<T>) o);
    }

    public AdapterConvertPositionInfo(int mRelativePosition, int mAdapterIndex, T itemId) {
        this.mRelativePosition = mRelativePosition;
        this.mAdapterIndex = mAdapterIndex;
        mItemId = itemId;
    }

    public int getAdapterIndex() {
        return mAdapterIndex;
    }

    public int getRelativePosition() {
        return mRelativePosition;
    }

    void setRelativePosition(int relativePosition) {
        this.mRelativePosition = relativePosition;
    }

    @Override
    public String toString() {
        String adapterIndexAsString = "UNKNOWN";
        // Indexes 0, 1 and 2 print as MSG, BANNER and META_THREAD; any other index prints UNKNOWN.
        switch (mAdapterIndex) {
            case 0:
                adapterIndexAsString = "MSG";
                break;
            case 1:
                adapterIndexAsString = "BANNER";
                break;
            case 2:
                adapterIndexAsString = "META_THREAD";
                break;
        }

        return "AdapterConvertPositionInfo{ mItemId=" + mItemId + ", mRelativePosition=" + mRelativePosition +
                ", mAdapterIndex=" + adapterIndexAsString + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof AdapterConvertPositionInfo)) {
            return false;
        }

        AdapterConvertPositionInfo that = (AdapterConvertPositionInfo) o;
        return mAdapterIndex == that.mAdapterIndex && mRelativePosition == that.mRelativePosition && mItemId.equals(that.mItemId);
    }

    @Override
    public int hashCode() {
        // Example: position 3, adapter 1 and an id hash h give (3*31+1)*31+h = 2914+h. Both this
        // method and equals call methods on mItemId, so they need a non-null id.
        int result = mRelativePosition;
        result = 31*result + mAdapterIndex;
        result = 31*result + mItemId.hashCode();
        return result;
    }

    @Override
    public T getId() {
        return mItemId;
    }

    @Override
    public void setId(T id) {
        mItemId = id;
    }

    public int compareIds(AdapterConvertPositionInfo<T> o) {
        return getId().compareTo(o.getId());
    }
}
