package ru.pelraro.mailbox.cmd;

/**
 * Whether a command may share the run of an equal command still pending in the same executor:
 * Unique never does; ByCommand does when the pending one is equal to it and of the given kind.
 */
public abstract class ReusePolicy {

    public abstract boolean canReuse(Command<?, ?> pending);

    public static class Unique extends ReusePolicy {
        @Override
        public boolean canReuse(Command<?, ?> pending) {
            return false;
        }
    }

    public static class ByCommand extends ReusePolicy {
        private final Command<?, ?> mCommand;
        private final Class<?> mKind;

        public ByCommand(Command<?, ?> command, Class<?> kind) {
            mCommand = command;
            mKind = kind;
        }

        public ByCommand(Command<?, ?> command) {
            this(command, command.getClass());
        }

        public Class<?> getKind() {
            return mKind;
        }

        @Override
        public boolean canReuse(Command<?, ?> pending) {
            return pending != mCommand && mKind.isInstance(pending) && mKind.isInstance(mCommand)
                    && pending.equals(mCommand) && !pending.isCancelled();
        }
    }
}
