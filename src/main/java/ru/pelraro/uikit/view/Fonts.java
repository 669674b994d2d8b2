package ru.pelraro.uikit.view;

/**
 * The fonts that the app ships in its assets, each with its file name there.
 */
public enum Fonts {
    ROBOTO_REGULAR_TTF("Roboto-Regular.ttf"),
    FONT_ROBOTO_MEDIUM("Roboto-Medium.ttf");

    private final String fileName;

    Fonts(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
