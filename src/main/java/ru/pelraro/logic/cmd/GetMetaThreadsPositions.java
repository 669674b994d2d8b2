package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.metathreads.LoadMetaThreadsDbCmd;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.mailbox.cmd.CompositeCommand;

/**
 * Finds where the account's meta threads stand among the letters of a list: each goes before the
 * first letter older than it. Meta threads are shown in the inbox (folder 0) only, so any other
 * folder gives none. The result maps each meta thread's id to its position.
 */
public class GetMetaThreadsPositions<T extends MailItem<?>> extends CompositeCommand<Void, Object> {

    private final Context context;
    private final String login;
    private final long folderId;
    private final List<T> items;

    public GetMetaThreadsPositions(Context context, String login, long folderId, List<T> items) {
        this.context = context;
        this.login = login;
        this.folderId = folderId;
        this.items = items;
    }

    @Override
    protected Object run() {
        Map<Long, Integer> positions = new LinkedHashMap<>();
        if (folderId != 0L) {
            return positions;
        }
        AsyncDbHandler.CommonResponse<MetaThread, Integer> response =
                executeCommand(new LoadMetaThreadsDbCmd(context, new LoadMetaThreadsDbCmd.Params(login)));
        List<MetaThread> metaThreads = response == null ? null : response.getList();
        if (metaThreads == null) {
            return positions;
        }
        for (MetaThread metaThread : metaThreads) {
            positions.put(metaThread.getId(), positionOf(metaThread.getDate()));
        }
        return positions;
    }

    private int positionOf(long date) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getDate() != null && items.get(i).getDate().getTime() < date) {
                return i;
            }
        }
        return items.size();
    }
}
