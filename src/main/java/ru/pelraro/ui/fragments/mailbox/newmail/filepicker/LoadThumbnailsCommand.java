package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.filemanager.thumbsource.Thumbnail;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Reads up to the given number of media items from the source, newest first, and turns each into
 * a tile of the picker's strip (none picked yet). A count of zero or less reads them all, as the
 * source does. The result is an ArrayList of the tiles.
 */
public class LoadThumbnailsCommand extends Command<ThumbnailSource, ArrayList<ThumbnailViewModel>> {

    private final int filesCount;

    public LoadThumbnailsCommand(int filesCount, ThumbnailSource source) {
        super(source);
        this.filesCount = filesCount;
    }

    @Override
    protected ArrayList<ThumbnailViewModel> onExecute(ExecutorSelector selector) {
        List<Thumbnail> thumbnails = getParams().getThumbnails(filesCount);
        ArrayList<ThumbnailViewModel> result = new ArrayList<>(thumbnails.size());
        for (Thumbnail thumbnail : thumbnails) {
            result.add(toViewModel(thumbnail));
        }
        return result;
    }

    private static ThumbnailViewModel toViewModel(Thumbnail thumbnail) {
        Point dimensions = thumbnail.getDimensions();
        // Without known dimensions the tile is drawn square.
        float aspectRatio = dimensions != null ? (float) dimensions.x / dimensions.y : 1f;
        Thumbnail.PlaybackData playbackData = thumbnail.getPlaybackData();
        // The media store gives a video's duration in milliseconds; a still image has none.
        long durationSeconds = playbackData != null ? playbackData.getDuration() / 1000 : 0;
        return new ThumbnailViewModel(thumbnail.getId(), false, aspectRatio, thumbnail.getOrientation(), durationSeconds);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor(ExecutorSelector.FILE_IO);
    }
}
