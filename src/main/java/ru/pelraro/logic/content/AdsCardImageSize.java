package ru.pelraro.logic.content;

import java.util.Map;

/**
 * The image sizes a carousel card is served in, from the largest to the smallest. Each size names
 * its key in the card's image map and the width in pixels of that image.
 */
public enum AdsCardImageSize {
    LARGE("large", 600),
    MEDIUM("medium", 300),
    SMALL("small", 150);

    private final String key;
    private final int pixelSize;

    AdsCardImageSize(String key, int pixelSize) {
        this.key = key;
        this.pixelSize = pixelSize;
    }

    public int getPixelSize() {
        return pixelSize;
    }

    /**
     * The URL of this size, or null when the card has no image of this size.
     */
    public String getImageUrl(Map<String, String> cardImages) {
        return cardImages == null ? null : cardImages.get(key);
    }
}
