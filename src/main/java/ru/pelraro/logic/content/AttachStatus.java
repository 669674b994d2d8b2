package ru.pelraro.logic.content;

/**
 * How often an attachment was asked for and loaded, and the column its stored row is found by.
 */
public interface AttachStatus {

    int getTimesRequested();

    int getTimesDownloaded();

    String getIdColumn();
}
