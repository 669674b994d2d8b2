/*
 * Reacts to finished commands. For commands that report an authorization status, an auth failure
 * reports analytics and resets the mailbox context if the failing account is the current one. It
 * then tells the callback holder. A denied folder is marked and passed to the holder. A
 * switch-to-IMAP status replaces the stored profile with an IMAP one. Separately, every command's
 * result is checked for a missing folder. The handled flag records that an auth failure or a
 * folder denial was processed, for subclasses through isHandled.
 */
package ru.pelraro.logic.content;

import android.app.Application;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.UsedDomainsEvaluator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.serverapi.AuthorizationAwareCommand;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel=Level.D, logTag="OnAuthorizedCommandCompleted")
public class OnAuthorizedCommandCompleted
  implements OnCommandCompleted
{
  private static final Log LOG = Log.getLog(OnAuthorizedCommandCompleted.class);
  private final AccessCallBackHolder accessCallBackHolder;
  /**
   * Set by auth failures in every case, and by folder denials only when the folder is found.
   * Nothing resets it, so once true it stays true.
   */
  private boolean handled;
  private final DataManager dataManager;
  /**
   * The profile the command ran for. It is the fallback whenever the status names no other known
   * login.
   */
  private final MailboxProfile profile;

  public OnAuthorizedCommandCompleted(AccessCallBackHolder accessCallBackHolder, MailboxProfile profile, DataManager dataManager)
  {
    this.accessCallBackHolder = accessCallBackHolder;
    this.profile = profile;
    this.dataManager = dataManager;
  }

  private void handleAuthFail(Command command)
  {
    // The current profile is read, and analytics reported, before any reset. The reported domain
    // is therefore that of the profile still in place.
    MailboxProfile failedProfile = resolveProfile(command);
    MailboxContext mailboxContext = this.dataManager.getMailboxContext();
    MailboxProfile currentProfile = mailboxContext.getProfile();
    reportAuthError(command, currentProfile);
    // Resets only when the failing login is the current one. A failure for another account leaves
    // the shown context alone. failedProfile must have a login, since equals is called on it.
    if ((currentProfile != null) && (failedProfile.getLogin().equals(currentProfile.getLogin())))
      mailboxContext.reset();
    if (this.accessCallBackHolder != null)
    {
      LOG.d("NO_AUTH mAccessCallbackHolder = " + this.accessCallBackHolder);
      this.accessCallBackHolder.onAuthAccessDenied(failedProfile);
    }
    else
    {
      LOG.w("No access callback holder. Cannot process auth fail.");
    }
    this.handled = true;
  }

  private void handleFolderAccessDenied(Command command, long folderId)
  {
    LOG.d("FOLDER_ACCESS_DENIED for folder id = " + folderId);
    if (this.dataManager != null)
    {
      // The folder is fetched without a callback holder. Its access type is set to 1 on the
      // returned object before the holder is told.
      MailBoxFolder folder = this.dataManager.getFolder((AccessCallBackHolder)null, folderId);
      if (folder != null)
      {
        folder.setAccessType(1);
        if (this.accessCallBackHolder != null)
          this.accessCallBackHolder.onFolderAccessDenied(folder);
        // A folder id the data manager cannot resolve leaves handled unchanged.
        this.handled = true;
      }
    }
  }

  private void handleFolderNotExist(MailCommandStatus.ERROR_FOLDER_NOT_EXIST status)
  {
    MailboxProfile currentProfile = this.dataManager.getMailboxContext().getProfile();
    // The holder hears of the missing folder only when this command's account is the current one
    // and a holder exists. Otherwise only a warning is logged, and handled is not set.
    if ((currentProfile != null) && (this.profile.getLogin().equals(currentProfile.getLogin())) && (this.accessCallBackHolder != null))
    {
      LOG.d("Folder not exist fail will be handled by " + this.accessCallBackHolder);
      // The status data is the id of the folder that could not be resolved.
      this.accessCallBackHolder.onCannotResolveFolder(status.getData().longValue());
      return;
    }
    LOG.w("No access callback holder. Cannot process folder load fail.");
  }

  private boolean isAuthFailure(CommandStatus status)
  {
    // NO_AUTH, AUTH_CANCELLED and ERROR_INVALID_LOGIN are treated alike as auth failures.
    return ((status instanceof NetworkCommandStatus.NO_AUTH)) || ((status instanceof NetworkCommandStatus.AUTH_CANCELLED)) || ((status instanceof NetworkCommandStatus.ERROR_INVALID_LOGIN));
  }

  private boolean isFolderAccessDenied(CommandStatus status)
  {
    return status instanceof NetworkCommandStatus.FOLDER_ACCESS_DENIED;
  }

  private boolean isFolderNotExist(Object result)
  {
    return result instanceof MailCommandStatus.ERROR_FOLDER_NOT_EXIST;
  }

  private boolean isSwitchToImap(CommandStatus status)
  {
    return status instanceof MailCommandStatus.SWITCH_TO_IMAP;
  }

  private void reportAuthError(Command command, MailboxProfile currentProfile)
  {
    Application application = this.dataManager.getApplication();
    // The cast holds because handleAuthFail is only reached from the AuthorizationAwareCommand
    // branch of onCommandComplete.
    CommandStatus<?> status = ((AuthorizationAwareCommand)command).getStatus();
    UsedDomainsEvaluator evaluator = new UsedDomainsEvaluator(CommonDataManager.from(application).getDomains());
    // The status class's simple name is the analytics label, for example "NO_AUTH".
    String statusName = status.getClass().getSimpleName();
    String domain = evaluator.evaluateDomain(currentProfile);
    MailAppDependencies.analytics(application).onAuthCommandCompletedError(statusName, domain);
  }

  private MailboxProfile resolveProfile(Command command)
  {
    if ((command instanceof AuthorizationAwareCommand))
    {
      CommandStatus status = ((AuthorizationAwareCommand)command).getStatus();
      NoAuthInfo noAuthInfo;
      if ((status instanceof NetworkCommandStatus.NO_AUTH))
        noAuthInfo = ((NetworkCommandStatus.NO_AUTH)status).getNoAuthInfo();
      else if ((status instanceof NetworkCommandStatus.BAD_SESSION))
        noAuthInfo = ((NetworkCommandStatus.BAD_SESSION)status).getNoAuthInfo();
      else
        noAuthInfo = null;
      // A login that the data manager cannot find also falls back to this.profile. For example, a
      // NO_AUTH status for an account that has been removed resolves to the command's own profile.
      if ((noAuthInfo != null) && (noAuthInfo.getLogin() != null))
      {
        MailboxProfile foundProfile = this.dataManager.findProfileByLogin(noAuthInfo.getLogin());
        return foundProfile == null ? this.profile : foundProfile;
      }
    }
    return this.profile;
  }

  private void switchTransport(MailboxProfile.TransportType transportType)
  {
    // Builds the IMAP profile from the profile this callback was created with, not from the
    // context's current profile.
    this.dataManager.setProfile(this.profile.switchTransport(transportType));
  }

  protected boolean isHandled()
  {
    return this.handled;
  }

  @Override
  public void onCommandComplete(Command command)
  {
    if ((command instanceof AuthorizationAwareCommand))
    {
      CommandStatus status = ((AuthorizationAwareCommand)command).getStatus();
      if (isAuthFailure(status))
      {
        LOG.d("Command " + command.getClass().getSimpleName() + " with auth failed status " + status.getClass().getSimpleName());
        handleAuthFail(command);
      }
      else if (isFolderAccessDenied(status))
      {
        // For a folder denial, the status data is a Long folder id.
        handleFolderAccessDenied(command, ((Long)status.getData()).longValue());
      }
      else if (isSwitchToImap(status))
      {
        switchTransport(MailboxProfile.TransportType.IMAP);
      }
    }
    // Runs for every command, including ones without an authorization status, and even after one
    // of the branches above has run.
    Object result = command.getResult();
    if (isFolderNotExist(result))
      handleFolderNotExist((MailCommandStatus.ERROR_FOLDER_NOT_EXIST)result);
  }
}
