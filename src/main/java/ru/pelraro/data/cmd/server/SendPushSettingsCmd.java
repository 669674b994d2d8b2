package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.RootPushSettings;
import ru.pelraro.utils.Locator;

/**
 * Sends the account's push settings to the server after its sync: once the push transport holds a
 * token, the registration (RootPushSettings, with the stored notification filters; only new mail
 * when filtering is on) goes by PushSettingsRequest. Without a token there is nothing to send and
 * the result is OK; else it is the request's status.
 */
public class SendPushSettingsCmd extends CommandGroup {

    private final Context context;
    private final MailboxContext mailboxContext;

    public SendPushSettingsCmd(Context context, MailboxContext mailboxContext) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        setResult(new CommandStatus.OK<Object>());
        addCommand(new LoadFiltersDbCommand(context));
    }

    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R value = super.onExecuteCommand(command, selector);
        if (command instanceof LoadFiltersDbCommand) {
            FilterAccessor filters = value instanceof AsyncDbHandler.CommonResponse
                    ? (FilterAccessor) ((AsyncDbHandler.CommonResponse<?, ?>) value).getItem() : null;
            PushMessagesTransport transport = Locator.locate(context, PushMessagesTransport.class);
            if (filters != null && transport.isRegistered()) {
                String login = MailboxContextUtil.getLogin(mailboxContext);
                RootPushSettings settings = new RootPushSettings(context, filters.isEnabled(), login, transport.getToken(), filters);
                addCommand(new PushSettingsRequest(context, new PushSettingsRequest.Params(login,
                        MailboxContextUtil.createFolderState(mailboxContext), settings)));
            }
        } else if (command instanceof PushSettingsRequest) {
            setResult(value);
        }
        return value;
    }
}
