package ru.pelraro.imageloader;

/**
 * The avatar sizes the picture server serves, smallest first.
 */
public enum AvatarSize {
    IMAGE_SIZE_45x45(45),
    IMAGE_SIZE_90x90(90),
    IMAGE_SIZE_180x180(180);

    private final int size;

    AvatarSize(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }

    /**
     * The smallest served size that covers the width, or the largest one.
     */
    public static int getBestAvatarImageSize(int width) {
        for (AvatarSize avatarSize : values()) {
            if (avatarSize.size >= width) {
                return avatarSize.size;
            }
        }
        return IMAGE_SIZE_180x180.size;
    }
}
