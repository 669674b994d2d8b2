package ru.pelraro.logic.cmd;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Lists the positions of the thumbnail strip that the range covers, for the picker to redraw.
 * The result is the list of positions, first to last; empty when the range is reversed.
 */
public class UpdateThumbnailsCommand extends Command<ThumbnailsRange, List<Integer>> {

    public UpdateThumbnailsCommand(ThumbnailsRange range) {
        super(range);
    }

    @Override
    protected List<Integer> onExecute(ExecutorSelector selector) {
        ThumbnailsRange range = getParams();
        List<Integer> positions = new ArrayList<>();
        for (int position = range.getFirst(); position <= range.getLast(); position++) {
            positions.add(position);
        }
        return positions;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor(ExecutorSelector.COMPUTATION);
    }
}
