package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.MailCommandStatus;

/**
 * Asks for a new chunk of ads for the place of the request. This build has no ad service: the
 * request never fills, so it always answers ADS_POST_EXECUTE_ERROR and no ad is loaded.
 */
public class GetNewAdvertisingChunkCmd extends Command<AdvertisingContentInfo, CommandStatus<?>> {

    private final Context context;

    public GetNewAdvertisingChunkCmd(Context context, AdvertisingContentInfo contentInfo) {
        super(contentInfo);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        return new MailCommandStatus.ADS_POST_EXECUTE_ERROR<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor(ExecutorSelector.NETWORK);
    }
}
