package ru.pelraro.filemanager;

import java.io.Serializable;

import ru.pelraro.filemanager.thumbsource.Thumbnail;

/**
 * A picked media file: its media store id, its content uri and its size in bytes. Two infos are
 * the same file when their ids are equal.
 */
public class SelectedFileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long id;
    private final String uri;
    private final long size;

    public SelectedFileInfo(long id, String uri, long size) {
        this.id = id;
        this.uri = uri;
        this.size = size;
    }

    public static SelectedFileInfo fromThumbnail(Thumbnail thumbnail) {
        return new SelectedFileInfo(thumbnail.getId(), thumbnail.getContentUriString(), thumbnail.getSize());
    }

    public long getId() {
        return id;
    }

    public String getUri() {
        return uri;
    }

    public long getSize() {
        return size;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SelectedFileInfo && ((SelectedFileInfo) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }
}
