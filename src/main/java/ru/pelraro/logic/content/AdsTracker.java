package ru.pelraro.logic.content;

/**
 * Builds one ad event for a location: what it is about (models or banner ids), which event it is,
 * and sends it. T is the concrete tracker, so chained setters keep its type.
 */
public interface AdsTracker<T extends AdsTracker<?>> {

    T withModels(TrackModel[] models);

    T withBannerIds(Long[] bannerIds);

    T withTime(int time);

    T shown();

    T closed();

    T click();

    T deepLinkClick();

    void send();

    AdsTracker withCallback(DataManager.Callback callback);

    AdsTracker syncAdvertising();

    default T withIds(Long[] ids) {
        return withBannerIds(ids);
    }

    default T onShown() {
        return shown();
    }

    default void track() {
        send();
    }

    /**
     * The tracker itself, ready to execute.
     */
    @SuppressWarnings("unchecked")
    default T build() {
        return (T) this;
    }

    default void execute() {
        send();
    }
}
