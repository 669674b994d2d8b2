package ru.pelraro.config.dto;

/**
 * The sources a configuration comes from. A lower priority is merged first, and the first source
 * that sets a value wins. RB and OMICRON are downloaded from the server; SETTINGS is written on
 * the device only.
 */
public enum ConfigurationType {
    SETTINGS(0, false, "settings_configuration.json"),
    OMICRON(1, true, "omicron_configuration.json"),
    RB(2, true, "configuration.json");

    private final int priority;
    private final boolean downloadable;
    private final String fileName;

    ConfigurationType(int priority, boolean downloadable, String fileName) {
        this.priority = priority;
        this.downloadable = downloadable;
        this.fileName = fileName;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public String getFileName() {
        return fileName;
    }
}
