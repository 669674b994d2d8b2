package ru.pelraro.mailbox.cmd;

/**
 * Gives the executor of a name ("NETWORK", "DATABASE", "FILE_IO", "CACHE_IO", "IPC",
 * "COMPUTATION", "SYNC" ...). Only getExecutor(name) must be written; the rest fall back to it.
 */
public interface ExecutorSelector {

    /**
     * Executor names the app uses.
     */
    String NETWORK = "NETWORK";
    String DATABASE = "DATABASE";
    String FILE_IO = "FILE_IO";
    String CACHE_IO = "CACHE_IO";
    String IPC = "IPC";
    String COMPUTATION = "COMPUTATION";
    String SYNC = "SYNC";
    String COMMAND_GROUP = "COMMAND_GROUP";

    CommandExecutor getExecutor(String name);

    /**
     * The executor for commands that name none.
     */
    default CommandExecutor getDefaultExecutor() {
        return getExecutor(null);
    }

    default CommandExecutor getExecutor() {
        return getDefaultExecutor();
    }

    /**
     * The executor of the name, for a command that runs alone (not a group waiting on others).
     */
    default CommandExecutor getSingleCommandExecutor(String name) {
        return getExecutor(name);
    }

    /**
     * Where command groups run: they wait on their commands, so never on a pool those commands
     * need.
     */
    default CommandExecutor getCommandGroupExecutor() {
        return getExecutor(COMMAND_GROUP);
    }

    /**
     * Runs a command inline, on the calling thread.
     */
    default CommandExecutor getImmediateExecutor() {
        return new ImmediateExecutor();
    }
}
