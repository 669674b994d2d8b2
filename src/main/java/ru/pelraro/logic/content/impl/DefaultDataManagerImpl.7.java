package ru.pelraro.logic.content.impl;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.AdvertisingSerialCommand;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.GetFilterCommand;
import ru.pelraro.data.cmd.database.GetFiltersCommand;
import ru.pelraro.data.cmd.database.InsertAdvertisingUrlCommand;
import ru.pelraro.data.cmd.database.LoadFolderOrdered;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.database.UpdateFolderCommand;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkGroupPushFilterDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterDbCommand;
import ru.pelraro.data.cmd.database.pushfilters.MarkPushFilterItemDbCommand;
import ru.pelraro.data.cmd.fs.DeleteFilesCommand;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingUrl;
import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.filemanager.thumbsource.ThumbnailSource;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.GetNewAdvertisingChunkCmd;
import ru.pelraro.logic.cmd.MarkBannersInvisibleCmd;
import ru.pelraro.logic.cmd.MoveAttachCommandDependentStatusCmd;
import ru.pelraro.logic.cmd.RefreshMoneyAttachesCmd;
import ru.pelraro.logic.cmd.ScheduleLocalPushPollingCmd;
import ru.pelraro.logic.cmd.SyncAdvertisingCmd;
import ru.pelraro.logic.cmd.UndoController;
import ru.pelraro.logic.cmd.UpdateThumbnailsCommand;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentCommand;
import ru.pelraro.logic.cmd.attachments.MoveAttachmentToUriCommand;
import ru.pelraro.logic.cmd.attachments.SaveAttachmentToDownloads;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailManager;
import ru.pelraro.logic.content.ThreadManager;
import ru.pelraro.logic.content.ThumbnailsRange;
import ru.pelraro.logic.content.sync.ChangeMailCategoryParams;
import ru.pelraro.logic.content.sync.ChangeMetaThreadParams;
import ru.pelraro.logic.content.sync.DropCategoryParams;
import ru.pelraro.logic.content.sync.SyncActionType;
import ru.pelraro.logic.content.sync.UpdateSnoozeParams;
import ru.pelraro.logic.mytarget.AppwallAdWrapper;
import ru.pelraro.logic.mytarget.LoadMyTargetAdsCommand;
import ru.pelraro.logic.mytarget.MyTargetAdsManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.AccountAndIDParams;
import ru.pelraro.serverapi.MailCommandStatus;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.LoadThumbnailsCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.SettingsUtil;
import ru.pelraro.utils.Locator;

/**
 * Data manager that builds a command for each request and runs it. Methods using executeCommand
 * translate the finished command into listener calls through Callback.handle. Methods using
 * execute run without any completion notice.
 */
@LogConfig(logLevel = Level.D, logTag = "DefaultDataManagerImpl")
public class DefaultDataManagerImpl extends CommonDataManager {

    private static final Log log = Log.getLog(DefaultDataManagerImpl.class);

    /**
     * A LinkedHashMap, so iteration follows insertion order of the Long keys.
     */
    private final Map<Long, MailBoxFolder> folders = new LinkedHashMap<>();

    private final UndoController undoController = new UndoController();
    /**
     * These three receive this while the object is still under construction. Their constructors
     * must not rely on state that is set up later.
     */
    private final ThreadManager threadManager = new ThreadManagerImpl(this);
    private final MailManager mailManager = new MailManagerImpl(this);
    private final MailEntitiesLoader mailEntitiesLoader = new MailEntitiesLoader(this);
    private final ReloadFoldersStrategy reloadFoldersStrategy;

    @Override
    public void getFilter(String login, String id, final Callback<GetFilterListener> callback) {
        AccountAndIDParams params = new AccountAndIDParams<>(login, id);
        // The filter query is wrapped in a DatabaseCommandGroup. That is why the completion
        // handler has to check the wrapped command class rather than the command itself.
        executeCommand(DatabaseCommandGroup.wrap(new GetFilterCommand(getApplication(), params)), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // Only a successful result of the wrapped filter query is accepted
                if (cmd instanceof DatabaseCommandGroup
                        && ((DatabaseCommandGroup) cmd).getCommandClass().equals(GetFilterCommand.class)
                        && DatabaseCommandBase.statusOK(cmd.getResult())) {
                    // A single-item query: getItem holds the one Filter, and the cast fails if it
                    // holds anything else.
                    final Filter filter = (Filter) ((AsyncDbHandler.CommonResponse) cmd.getResult()).getItem();
                    callback.handle(new Call<GetFilterListener>(){
                        @Override
                        public void call(GetFilterListener listener) {
                            listener.onSuccess(filter);
                        }
                    });
                } else {
                    callback.handle(new Call<GetFilterListener>(){
                        @Override
                        public void call(GetFilterListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getFilters(String login, final Callback<GetFiltersListener> callback) {
        GetFiltersCommand getFiltersCmd = new GetFiltersCommand(getApplication(), login);
        executeCommand(DatabaseCommandGroup.wrap(getFiltersCmd), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // Unlike getFilter and loadFolders, only the status is checked here, not which
                // command the group wraps.
                if (DatabaseCommandBase.statusOK(cmd.getResult())) {
                    final List list = ((AsyncDbHandler.CommonResponse) cmd.getResult()).getItems();
                    callback.handle(new Call<GetFiltersListener>() {
                        @Override
                        public void call(GetFiltersListener listener) {
                            listener.onSuccess(list);
                        }
                    });
                } else {
                    callback.handle(new Call<GetFiltersListener>() {
                        @Override
                        public void call(GetFiltersListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadFolders(String login, final Callback<LoadFoldersListener> callback) {
        LoadFolderOrdered command = new LoadFolderOrdered(getApplication(), login, "index");
        executeCommand(DatabaseCommandGroup.wrap(command), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // The result is accepted only when the completed command is the group wrapping
                // LoadFolderOrdered and its status is OK. Anything else becomes onError.
                if (cmd instanceof DatabaseCommandGroup
                        && ((DatabaseCommandGroup) cmd).getCommandClass().equals(LoadFolderOrdered.class)
                        && DatabaseCommandBase.statusOK(cmd.getResult())) {
                    final List list = ((AsyncDbHandler.CommonResponse) cmd.getResult()).getItems();
                    callback.handle(new Call<LoadFoldersListener>() {
                        @Override
                        public void call(LoadFoldersListener listener) {
                            listener.onSuccess(list);
                        }
                    });
                } else {
                    callback.handle(new Call<LoadFoldersListener>() {
                        @Override
                        public void call(LoadFoldersListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void moveAttach(File file, File filesDirectory,
                           final Callback<MoveAttachListener> callback) {
        // The file must have a parent directory. File.getParentFile returns null otherwise, and
        // this line then throws NullPointerException.
        MoveAttachmentCommand.Params params = new MoveAttachmentCommand.Params(file.getName(),
                file.getParentFile().getAbsolutePath(), filesDirectory);
        MoveAttachmentCommand moveAttachmentCommand = new MoveAttachmentCommand(getApplication(), params);
        executeCommand(new MoveAttachCommandDependentStatusCmd(moveAttachmentCommand), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // The result is assumed to be a CommandStatus. On OK, its data must be the
                // resulting File.
                CommandStatus result = (CommandStatus) cmd.getResult();
                if (ServerCommandBase.statusOK(result)) {
                    final File data = (File) result.getData();
                    callback.handle(new Call<MoveAttachListener>() {
                        @Override
                        public void call(MoveAttachListener listener) {
                            listener.onSuccess(data);
                        }
                    });
                } else {
                    callback.handle(new Call<MoveAttachListener>() {
                        @Override
                        public void call(MoveAttachListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void moveAttachToUri(Uri saveUri, File fromFile, AttachInformation attach,
                                final Callback<OnCompleteStatusListener> callback) {
        MoveAttachmentToUriCommand.Params params = new MoveAttachmentToUriCommand.Params(saveUri, fromFile);
        // The copy goes through the application ContentResolver, so saveUri must be a URI the
        // resolver can open for writing.
        MoveAttachmentToUriCommand moveStatusCmd = new MoveAttachmentToUriCommand(getApplication().getContentResolver(), params);
        executeCommand(moveStatusCmd, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // Success is judged only by the CommandStatus of the move. The OK payload is not
                // passed on.
                if (ServerCommandBase.statusOK((CommandStatus) cmd.getResult())) {
                    callback.handle(new Call<OnCompleteStatusListener>() {
                        @Override
                        public void call(OnCompleteStatusListener listener) {
                            listener.onSuccess();
                        }
                    });
                } else {
                    callback.handle(new Call<OnCompleteStatusListener>() {
                        @Override
                        public void call(OnCompleteStatusListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void saveAttachToDownloads(File fromFile, AttachInformation attach,
                                      final Callback<OnCompleteStatusListener> callback) {
        // The attach information is passed along with the source file, so the command can take its
        // metadata from it.
        SaveAttachmentToDownloads.Params params = new SaveAttachmentToDownloads.Params(attach, fromFile);
        SaveAttachmentToDownloads saveAttachmentToDownloadsCommand = new SaveAttachmentToDownloads(
                getApplication().getContentResolver(), params);

        executeCommand(saveAttachmentToDownloadsCommand, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // Both the target URI and the file name handling belong to the command. Here only
                // OK versus not-OK is mapped to onSuccess and onError.
                if (ServerCommandBase.statusOK((CommandStatus) cmd.getResult())) {
                    callback.handle(new Call<OnCompleteStatusListener>() {
                        @Override
                        public void call(OnCompleteStatusListener listener) {
                            listener.onSuccess();
                        }
                    });
                } else {
                    callback.handle(new Call<OnCompleteStatusListener>() {
                        @Override
                        public void call(OnCompleteStatusListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });

    }

    @Override
    public void refreshMoneyAttaches(String accountName, String folderId) {
        // This runs without a callback and uses the mailbox context current at call time.
        RefreshMoneyAttachesCmd cmd = new RefreshMoneyAttachesCmd(getApplication(), getMailboxContext(), accountName, folderId);
        execute(cmd);
    }

    @Override
    public void deleteFiles(File file) {
        // The single file is passed as a one-element immutable list.
        DeleteFilesCommand cmd = new DeleteFilesCommand(Collections.singletonList(file));
        execute(cmd);
    }

    @Override
    public void scheduleLocalPushPolling() {
        // The configuration is read at call time, so polling is scheduled from the current
        // snapshot, not one cached by this object.
        Configuration configuration = Locator.from(getApplication()).locate(ConfigurationRepository.class).getConfiguration();
        ScheduleLocalPushPollingCmd cmd = new ScheduleLocalPushPollingCmd(getApplication(), configuration);
        execute(cmd);
    }

    @Override
    public void markBannerInvisible(AdvertisingBanner banner, final Callback<OnCompleteListener> callback) {
        MarkBannersInvisibleCmd cmd = new MarkBannersInvisibleCmd(getApplication(), banner);
        executeCommand(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // onCompleted is reported on every completion. Callers cannot tell a failed update
                // from a successful one.
                callback.handle(new Call<OnCompleteListener>() {
                    @Override
                    public void call(OnCompleteListener listener) {
                        listener.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public void insertAdvertisingUrls(AdsStatistic.ActionType type, Collection<AdvertisingUrl> urls, final Callback<OnCompleteListener> callback) {
        // The factory builds the insert command from the URLs and the action type together. An
        // empty collection still completes and still triggers onCompleted.
        executeCommand(InsertAdvertisingUrlCommand.create(getApplication(), urls, type), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // As with the banner update, completion is signalled whatever status the insert
                // ends with.
                callback.handle(new Call<OnCompleteListener>() {
                    @Override
                    public void call(OnCompleteListener listener) {
                        listener.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public void updateThumbnails(ThumbnailsRange range, final Callback<UpdateThumbnailsListener> callback) {
        UpdateThumbnailsCommand cmd = new UpdateThumbnailsCommand(range);
        executeCommand(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // The result is cast straight to List without a status check. A non-list result
                // throws ClassCastException inside this handler.
                final List data = (List) cmd.getResult();
                callback.handle(new Call<UpdateThumbnailsListener>() {

                    @Override
                    public void call(UpdateThumbnailsListener listener) {
                        listener.onThumbnailsUpdated(data);
                    }
                });
            }
        });
    }

    @Override
    public void loadThumbnails(int position, ThumbnailSource thumbnailSource, final Callback<LoadThumbnailsListener> callback) {
        LoadThumbnailsCommand loadThumbnailsCommand = new LoadThumbnailsCommand(position, thumbnailSource);
        executeCommand(loadThumbnailsCommand, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // The result must be an ArrayList specifically, not any List, or this cast fails.
                final ArrayList result = (ArrayList) cmd.getResult();
                callback.handle(new Call<LoadThumbnailsListener>() {

                    @Override
                    public void call(LoadThumbnailsListener listener) {
                        listener.onThumbnailsLoaded(result);
                    }
                });
            }
        });
    }

    @Override
    public void selectMailContent(AccessCallBackHolder accessCallBackHolder, String mailId, long folderId,
                                  final Callback<SelectMailContentListener> callback) throws AccessibilityException {
        // verifyAccess runs before any command is built. An AccessibilityException therefore
        // aborts the call with nothing queued.
        verifyAccess(accessCallBackHolder, folderId);
        // The content is always requested as HTML for the current login, whatever account the
        // caller has in mind.
        SelectMailContent.Params params = new SelectMailContent.Params(mailId, getCurrentLogin(), SelectMailContent.ContentType.HTML);
        SelectMailContent cmd = new SelectMailContent(getApplication(), params);
        executeCommand(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // When the query fails, no listener method is called. The caller gets no error
                // signal from this method.
                if (DatabaseCommandBase.statusOK(cmd.getResult())) {
                    final MailMessageContent mailContent =
                            (MailMessageContent) ((AsyncDbHandler.CommonResponse) cmd.getResult()).getItem();
                    callback.handle(new Call<SelectMailContentListener>() {
                        @Override
                        public void call(SelectMailContentListener listener) {
                            listener.onContentSelected(mailContent);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadMyTargetAds(List<AppwallAdWrapper> adsToLoad, final Callback<MyTargetAdsManager.LoadAdsListener> callback) {
        LoadMyTargetAdsCommand loadCommand = new LoadMyTargetAdsCommand(getApplication(), adsToLoad);
        executeCommand(loadCommand, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                Object data = cmd.getResult();
                // A null command result is passed through as a null list.
                // LoadAdsListener.onAdsLoaded must accept null.
                final List result = data != null ? ((List) data) : null;
                callback.handle(new Call<MyTargetAdsManager.LoadAdsListener>() {
                    @Override
                    public void call(MyTargetAdsManager.LoadAdsListener listener) {
                        listener.onAdsLoaded(result);
                    }
                });
            }
        });
    }

    @Override
    public void syncAdvertising(final Callback<OnCompleteListener> callback) {
        executeCommand(new SyncAdvertisingCmd(getApplication()), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command cmd) {
                // The listener hears onCompleted even if the sync fails.
                callback.handle(new Call<OnCompleteListener>() {
                    @Override
                    public void call(OnCompleteListener listener) {
                        listener.onCompleted();
                    }
                });
            }
        });
    }

    @Override
    public void markPushFilter(final PushFilter filter, boolean newMarkState) {
        MarkPushFilterItemDbCommand cmd = new MarkPushFilterItemDbCommand(getApplication(),
                new MarkPushFilterDbCommand.Param(filter, newMarkState));
        executeCommand(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                // Notify observers of the changed item and resend push settings
                Uri itemUri = PushFilterEntity.CONTENT_URI.buildUpon().appendPath("push_filter_item")
                        .appendEncodedPath(filter.getId().toString()).build();
                // This runs on every completion, including a failed update. Observers are told the
                // item changed whether or not the database write succeeded.
                notifyUriChanged(itemUri);
                // Settings are resent for every account, not only the one owning this filter.
                SettingsUtil.sendSettingsAllAccounts(getApplication());
            }
        });
    }

    @Override
    public void markGroupPushFilter(final PushFilter filter, boolean newMarkState) {
        MarkGroupPushFilterDbCommand cmd = new MarkGroupPushFilterDbCommand(getApplication(),
                new MarkPushFilterDbCommand.Param(filter, newMarkState));
        executeCommand(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                // This mirrors markPushFilter but builds the URI under PushGroupFilterEntity with
                // the "push_filter_group" segment. The filter id goes in through
                // appendEncodedPath, so it is inserted as-is without further escaping.
                Uri itemUri = PushGroupFilterEntity.CONTENT_URI.buildUpon().appendPath("push_filter_group")
                        .appendEncodedPath(filter.getId().toString()).build();
                notifyUriChanged(itemUri);
                SettingsUtil.sendSettingsAllAccounts(getApplication());
            }
        });
    }

    @Override
    public void dropMailCategory(String threadId, boolean blockDomain) {
        // The sync action is created by the factory of its SyncActionType and run through execute.
        // The caller gets no completion or failure notice.
        execute(SyncActionType.DROP_MAIL_CATEGORY.getAddActionsFactory().createCommand(getApplication(),
                getMailboxContext(), new DropCategoryParams(blockDomain, threadId)));
    }

    @Override
    public void changeMailMetaThread(long metaThread, String mailId, boolean undo) {
        execute(SyncActionType.CHANGE_MAIL_META_THREAD.getAddActionsFactory().createCommand(getApplication(),
                getMailboxContext(), new ChangeMetaThreadParams(metaThread, mailId, undo)));
    }

    @Override
    public void changeMailTransactionCategory(MailItemTransactionCategory category, String email, boolean undo) {
        execute(SyncActionType.CHANGE_MAIL_TRANSACTION_CATEGORY.getAddActionsFactory().createCommand(getApplication(),
                getMailboxContext(), new ChangeMailCategoryParams(category, undo, email)));
    }

    @Override
    public void updateSnooze(String threadId, long snoozeTime) {
        // The snooze time is forwarded unchanged, and the last UpdateSnoozeParams flag is false.
        // clearSnooze is the only caller here that sets it to true.
        execute(SyncActionType.CHANGE_MAIL_SNOOZE.getAddActionsFactory().createCommand(getApplication(),
                getMailboxContext(), new UpdateSnoozeParams(snoozeTime, threadId, false)));
    }

    @Override
    public void clearSnooze(String threadId) {
        // Clearing shares the CHANGE_MAIL_SNOOZE action with updateSnooze. It sends a snooze time
        // of 0 and sets the flag to true, where updateSnooze always sends false.
        execute(SyncActionType.CHANGE_MAIL_SNOOZE.getAddActionsFactory().createCommand(getApplication(),
                getMailboxContext(), new UpdateSnoozeParams(0L, threadId, true)));
    }

    @Override
    public void loadFilters(final Callback<LoadFiltersListener> callback) {
        executeCommand(new LoadFiltersDbCommand(getApplication()), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                if (DatabaseCommandBase.statusOK(command.getResult())) {
                    // The filter set is read with getData, not getItem as in the single-item
                    // queries above.
                    final FilterAccessor result = (FilterAccessor) ((AsyncDbHandler.CommonResponse) command.getResult()).getData();
                    callback.handle(new Call<LoadFiltersListener>() {
                        @Override
                        public void call(LoadFiltersListener listener) {
                            listener.onSuccess(result);
                        }
                    });
                } else {
                    callback.handle(new Call<LoadFiltersListener>() {
                        @Override
                        public void call(LoadFiltersListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadServerAds(AdvertisingContentInfo contentInfo, final Callback<LoadServerAdsListener> listenerCallback) {
        executeCommand(AdvertisingSerialCommand.wrap(new GetNewAdvertisingChunkCmd(getApplication(), contentInfo)), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                final Object result = command.getResult();
                // A non-OK status only reaches onError when it is ADS_POST_EXECUTE_ERROR. Any
                // other failure status produces no listener call at all. On success the status is
                // cast to CommandStatus.OK, and its data is the AdsConfiguration.
                if (ServerCommandBase.statusOK(command.getResult())) {
                    final AdsConfiguration data = (AdsConfiguration) ((CommandStatus.OK) result).getData();
                    listenerCallback.handle(new Call<LoadServerAdsListener>() {
                        @Override
                        public void call(LoadServerAdsListener listener) {
                            listener.onSuccess(data);
                        }
                    });
                } else if (result instanceof MailCommandStatus.ADS_POST_EXECUTE_ERROR) {
                    listenerCallback.handle(new Call<LoadServerAdsListener>() {
                        @Override
                        public void call(LoadServerAdsListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void loadLocalAds(AdvertisingContentInfo contentInfo, final Callback<LoadLocalAdsListener> callback) {
        SelectAdvertisingCommandVisitor visitor = new SelectAdvertisingCommandVisitor(getApplication());
        // The visitor picks the concrete command from the runtime type of contentInfo, so this
        // method runs whichever command it returns.
        executeCommand(contentInfo.acceptVisitor(visitor), new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                // The command outcome goes through onDataManagerInitialized. A null return is
                // reported as onError, and any non-null return must be an AdvertisingContent or
                // this cast throws.
                final AdvertisingContent<?> content = (AdvertisingContent<?>) onDataManagerInitialized(command);
                if (content != null) {
                    callback.handle(new Call<LoadLocalAdsListener>() {
                        @Override
                        public void call(LoadLocalAdsListener listener) {
                            listener.onSuccess(content);
                        }
                    });
                } else {
                    callback.handle(new Call<LoadLocalAdsListener>() {
                        @Override
                        public void call(LoadLocalAdsListener listener) {
                            listener.onError();
                        }
                    });
                }
            }
        });
    }

    @Override
    public Cancelable calcImageAttachSizes(List<MailAttacheEntry> list, final Callback<ImageAttachSizesListener> listenerCallback) {
        CalcImageAttachSizes cmd = new CalcImageAttachSizes(getApplication(), getMailboxContext(), list);
        // The Cancelable is handed back so the caller can stop the size calculation. A cancel then
        // surfaces through the isCancelled branch below, not as a missing callback.
        return executeCommand(cmd, new OnCommandCompleted() {
            @Override
            public void onCommandComplete(Command command) {
                // A cancelled command reports onCancelled and its result is never read. Only an
                // uncancelled command has its result cast to AttachScalesData. Keep this check
                // ahead of the cast.
                if (!command.isCancelled()) {
                    final CalcImageAttachSizes.AttachScalesData data = (CalcImageAttachSizes.AttachScalesData) command.getResult();
                    listenerCallback.handle(new Call<ImageAttachSizesListener>() {
                        @Override
                        public void call(ImageAttachSizesListener listener) {
                            listener.onSuccess(data);
                        }
                    });
                } else {
                    listenerCallback.handle(new Call<ImageAttachSizesListener>() {
                        @Override
                        public void call(ImageAttachSizesListener listener) {
                            listener.onCancelled();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void updateFolder(MailBoxFolder mailBoxFolder) {
        // The folder update runs without a callback, so callers are not told whether it succeeded.
        execute(new UpdateFolderCommand(getApplication(), mailBoxFolder));
    }
}
