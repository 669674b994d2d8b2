/*
 * Describes one page of mails to load: a container id of any type, an offset and limit, the
 * mailbox context, and two flags about why the load runs. Equality and hashing use only the
 * context, container, offset and limit.
 */
package ru.pelraro.logic.cmd;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;

/**
 * What to load: a page (offset, limit) of the container (folder id, thread id or search) in a
 * mailbox context.
 */
public class LoadMailsParams<ID> implements Serializable {
    private static final long serialVersionUID = -5339606916549113521L;

    /**
     * The context is transient and so is not serialized; a deserialized copy holds null here, and
     * getAccount then passes null to MailboxContextUtil.getLogin.
     */
    private final transient MailboxContext mailboxContext;
    private final ID containerId;
    private final int offset;
    private final int limit;
    private final boolean userInitiated;
    private final boolean hasNewEmails;

    /**
     * Both flags default to false: the load was not started by the user and no new emails are
     * known.
     */
    public LoadMailsParams(MailboxContext mailboxContext, ID containerId, int offset, int limit) {
        this(mailboxContext, containerId, offset, limit, false, false);
    }

    public LoadMailsParams(MailboxContext mailboxContext, ID containerId, int offset, int limit,
                           boolean userInitiated, boolean hasNewEmails) {
        this.mailboxContext = mailboxContext;
        this.containerId = containerId;
        this.offset = offset;
        this.limit = limit;
        this.userInitiated = userInitiated;
        this.hasNewEmails = hasNewEmails;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    /**
     * The login of the mailbox the mails are loaded for.
     */
    public String getAccount() {
        return MailboxContextUtil.getLogin(mailboxContext);
    }

    public ID getContainerId() {
        return containerId;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isUserInitiated() {
        return userInitiated;
    }

    public boolean hasNewEmails() {
        return hasNewEmails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LoadMailsParams)) {
            return false;
        }
        LoadMailsParams<?> that = (LoadMailsParams<?>) o;
        // userInitiated and hasNewEmails are left out, so a user-started load at offset 0, limit
        // 20 equals an automatic one of the same container and context.
        return offset == that.offset && limit == that.limit
                && Objects.equals(containerId, that.containerId)
                && Objects.equals(mailboxContext, that.mailboxContext);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal params always give equal hash
        // codes.
        return Objects.hash(mailboxContext, containerId, offset, limit);
    }

    @Override
    public String toString() {
        return "LoadMailsParams{" + containerId + ", offset " + offset + ", limit " + limit + "}";
    }
}
