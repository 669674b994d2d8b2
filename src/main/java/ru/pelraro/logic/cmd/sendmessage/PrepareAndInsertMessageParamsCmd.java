package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONException;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Stores the parameters of a message to be sent, so that the send service can pick them up. The
 * group's result is the insert's response: the stored parameters (with their new id) as item and
 * the rows inserted as count. Commands put in front of it (e.g. deleting the old parameters of a
 * resent message) run first.
 */
public class PrepareAndInsertMessageParamsCmd extends CommandGroup {

    public PrepareAndInsertMessageParamsCmd(Context context, SendMessagePersistParamsImpl params) {
        addCommand(new InsertSendMessageParams(context, params));
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command instanceof InsertSendMessageParams) {
            setResult(result);
        }
        return result;
    }

    static class InsertSendMessageParams extends DatabaseCommandBase<SendMessagePersistParamsImpl, SendMessagePersistParamsImpl, Long> {

        InsertSendMessageParams(Context context, SendMessagePersistParamsImpl params) {
            super(context, SendMessagePersistParamsImpl.class, params);
        }

        @Override
        protected AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long> request(
                Dao<SendMessagePersistParamsImpl, Long> dao) throws SQLException {
            return new AsyncDbHandler.CommonResponse<>(getParams(), dao.create(getParams()));
        }
    }
}
