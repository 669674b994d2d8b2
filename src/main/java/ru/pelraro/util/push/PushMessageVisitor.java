package ru.pelraro.util.push;

import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Runs what a push message asks for; each message calls the visit method of its own kind.
 */
public interface PushMessageVisitor {

    ObservableFuture<Void> visit(RemoteCommandPush push);

    ObservableFuture<Void> visit(IncomingCallPush push);

    ObservableFuture<Void> visit(IncomingCallProcessedPush push);

    ObservableFuture<Void> visit(UpdatePaymentMetaPushMessage push);
}
