/*
 * Supplies translations from the server through the storage interface. createLoadCommand returns a
 * command that, when executed, runs RBTranslationsCommand on the same executor selector, waits for
 * its status and returns the translations carried in it. Saving is not supported:
 * createSaveCommand always throws IllegalStateException.
 */
package ru.pelraro.config.translations;

import android.content.Context;

import java.util.concurrent.ExecutionException;

import ru.pelraro.data.cmd.server.RBTranslationsCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.util.log.Log;

public class RemoteTranslationsStorage implements TranslationsStorage {

    private Context context;

    public RemoteTranslationsStorage(Context context) {
        this.context = context;
    }

    @Override
    public Command<?, Translations> createLoadCommand() {
        return new TranslationsCommand(context);
    }

    @Override
    public Command<?, Boolean> createSaveCommand(Translations translations) {
        throw new IllegalStateException("not implemented");
    }

    private static class TranslationsCommand extends Command<Void, Translations> {

        private Context context;

        public TranslationsCommand(Context context) {
            // The command takes no parameters, so its Void params are null.
            super(null);
            this.context = context;
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getDefaultExecutor();
        }

        @Override
        protected Translations onExecute(ExecutorSelector selector) {
            return loadTranslations(selector);
        }

        protected Translations loadTranslations(ExecutorSelector selector) {
            try {
                Command<Void, CommandStatus<Object>> cmd = new RBTranslationsCommand(context);

                    // getOrThrow blocks until the server command finishes, so the whole load
                    // completes inside onExecute.
                    CommandStatus status = cmd.execute(selector).getOrThrow();
                    // Only a successful status is treated as carrying Translations in its data;
                    // any other status falls through to null.
                    if (ServerCommandBase.statusOK(status)) {
                        Object data = status.getData();
                        return (Translations) data;
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching InterruptedException cleared, so
                // callers higher up can still see it.
                Thread.currentThread().interrupt();
                Log.getLog(this).w("Loading translations was interrupted", e);
            } catch (ExecutionException e) {
                Log.getLog(this).w("Loading translations failed", e);
            }
            // Null means no translations were obtained, whatever the reason.
            return null;
        }
    }
}
