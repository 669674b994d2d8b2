/*
 * Null-tolerant helpers that read the login and profile from a MailboxContext, returning null when
 * the context or profile is null. They also expose the context's folder as a FolderState in one of
 * two ways. getFolderState returns a live view that reads and writes through to the context.
 * createFolderState returns a detached copy of the folder id.
 */
package ru.pelraro.logic.content;

import java.util.Objects;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.serverapi.FolderState;

public class MailboxContextUtil
{
  public static String getLogin(MailboxContext mailboxContext)
  {
    MailboxProfile profile = getProfile(mailboxContext);
    if (profile != null)
      return profile.getLogin();
    return null;
  }

  /**
   * The login of the context's account, under the name the send factories use.
   */
  public static String getAccount(MailboxContext mailboxContext)
  {
    return getLogin(mailboxContext);
  }

  public static MailboxProfile getProfile(MailboxContext mailboxContext)
  {
    if (mailboxContext != null)
      return mailboxContext.getProfile();
    return null;
  }

  public static FolderState getFolderState(MailboxContext mailboxContext)
  {
    // The view holds the context itself. Reads return the context's current folder, and
    // setFolderId changes the context's folder.
    if (mailboxContext != null)
      return new FolderStateFromMailboxContext(mailboxContext);
    return null;
  }

  /**
   * The context's folder as it is now: later changes to the context do not reach it.
   */
  public static FolderState createFolderState(MailboxContext mailboxContext)
  {
    if (mailboxContext != null)
      return new FolderStateSnapshot(mailboxContext.getFolderId());
    return null;
  }

  private static class FolderStateSnapshot
    implements FolderState
  {
    /**
     * Not final: setFolderId on a snapshot changes only this copy and never the context.
     */
    private long folderId;

    private FolderStateSnapshot(long folderId)
    {
      this.folderId = folderId;
    }

    @Override
    public long getFolderId()
    {
      return this.folderId;
    }

    @Override
    public void setFolderId(long folderId)
    {
      this.folderId = folderId;
    }

    @Override
    public boolean equals(Object object)
    {
      // Snapshots are equal by folder id alone. Two snapshots of folder 7 are equal even if taken
      // from different contexts.
      return object instanceof FolderStateSnapshot && ((FolderStateSnapshot)object).folderId == this.folderId;
    }

    @Override
    public int hashCode()
    {
      return Long.hashCode(this.folderId);
    }
  }

  private static class FolderStateFromMailboxContext
    implements FolderState
  {
    private final MailboxContext mailboxContext;

    private FolderStateFromMailboxContext(MailboxContext mailboxContext)
    {
      this.mailboxContext = mailboxContext;
    }

    @Override
    public long getFolderId()
    {
      return this.mailboxContext.getFolderId();
    }

    @Override
    public void setFolderId(long folderId)
    {
      this.mailboxContext.setFolderId(folderId);
    }

    @Override
    public boolean equals(Object object)
    {
      if (this == object)
        return true;
      if (!(object instanceof FolderStateFromMailboxContext))
        return false;
      FolderStateFromMailboxContext other = (FolderStateFromMailboxContext)object;
      // Live views are equal when their contexts are equal, not by folder id. A live view and a
      // snapshot of the same folder are never equal.
      return Objects.equals(this.mailboxContext, other.mailboxContext);
    }

    @Override
    public int hashCode()
    {
      return Objects.hash(new Object[] { this.mailboxContext });
    }
  }
}
