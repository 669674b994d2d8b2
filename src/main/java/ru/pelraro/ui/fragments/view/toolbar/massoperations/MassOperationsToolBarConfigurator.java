/*
 * Fills a MassOperationsToolBar's interface builder from a ToolbarConfiguration. Each listed mass
 * operation becomes a ContentEntry, and the primary operation becomes the main entry or a plain
 * text. Entries come from a static table of holders, and the flagged switch picks each holder's
 * alternative or default entry. The combined mute/unmute operation is resolved through
 * ExtraDataSupplier into either mute or unmute, or reported as unavailable. Once the builder is
 * filled, the toolbar applies the configuration.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import android.content.Context;

import com.my.mail.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.config.Configuration;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.ui.MassOperationsToolBar;
import ru.pelraro.ui.fragments.mailbox.UiRole;

public class MassOperationsToolBarConfigurator {

    /**
     * Filled once in the static block and shared by all instances. An operation with no key here,
     * such as MUTE_UNMUTE_NOTIFICATIONS if it reached addEntry directly, makes entries.get return
     * null, so copy() throws NullPointerException.
     */
    private static final Map<Configuration.MassOperation, ContentEntryHolder<ContentEntry>> entries = new HashMap<>();

    static {
        // EDIT is the only operation given two entries, one to enter and one to exit edit mode.
        // Whether getDefault or getAlternative below selects between them depends on the flagged
        // switch.
        entries.put(Configuration.MassOperation.EDIT, ContentEntryHolder.of(new ContentEntry[]{new ContentEntry(UiRole.ENTER_EDIT_MODE, R.string.massive_operation_edit),
                new ContentEntry(UiRole.EXIT_EDIT_MODE, R.string.cancel)}));
        entries.put(Configuration.MassOperation.DELETE_ALL, ContentEntryHolder.of(new ContentEntry[]{new ContentEntry(UiRole.DELETE_ALL, R.string.massive_operation_delete_all)}));
        entries.put(Configuration.MassOperation.SELECT_ALL, ContentEntryHolder.of(new ContentEntry[]{new ContentEntry(UiRole.SELECT_ALL, R.string.select_all)}));
        entries.put(Configuration.MassOperation.MARK_ALL_READ, ContentEntryHolder.of(new ContentEntry[]{new ContentEntry(UiRole.MARK_ALL_READ, R.string.massive_operation_mark_all_read)}));
        entries.put(Configuration.MassOperation.MUTE_NOTIFICATIONS, ContentEntryHolder.of(new ContentEntry[]{new ContentEntry(UiRole.MUTE_NOTIFICATIONS, R.string.massive_operation_mute)}));
        entries.put(Configuration.MassOperation.UNMUTE_NOTIFICATIONS, ContentEntryHolder.of(new ContentEntry[]{new ContentEntry(UiRole.UNMUTE_NOTIFICATIONS, R.string.massive_operation_unmute)}));
    }

    /**
     * Callback for the combined mute/unmute operation. canHandleAction returns the push filter
     * whose state picks mute or unmute. If it returns null, onMuteUnmuteUnavailable is called
     * instead and no entry is added.
     */
    public interface ExtraDataSupplier {

        PushFilter canHandleAction();

        void onMuteUnmuteUnavailable();
    }

    private final Context context;
    /**
     * May be null, in which case the combined mute/unmute operation adds nothing and reports
     * nothing.
     */
    private final ExtraDataSupplier extraDataSupplier;


    public MassOperationsToolBarConfigurator(Context context, ExtraDataSupplier extraDataSupplier) {
        this.context = context;
        this.extraDataSupplier = extraDataSupplier;
    }

    /**
     * Order matters: listed operations go into the builder first, then the primary entry or text,
     * and applyConfiguration runs last. The mass operation configuration must already be set,
     * normally by applyContent; otherwise getOperations is called on null.
     */
    public void configure(MassOperationsToolBar massOperationsToolBar, ToolbarConfiguration toolbarConfiguration) {
        Configuration.MassOperationToolBarConfiguration configuration = toolbarConfiguration.getMassOperationConfiguration();
        MassOperationsToolBar.InterfaceBuilder interfaceBuilder = massOperationsToolBar.getInterfaceBuilder();
        List<Configuration.MassOperation> ops = configuration.getOperations();
        addOperations(interfaceBuilder, ops, toolbarConfiguration.isFlagged(), toolbarConfiguration.isSecondary());
        addSingleOperation(interfaceBuilder, configuration.getPrimary(), toolbarConfiguration);
        massOperationsToolBar.applyConfiguration(toolbarConfiguration);
    }

    private void addOperations(MassOperationsToolBar.InterfaceBuilder interfaceBuilder, List<Configuration.MassOperation> ops, boolean flagged, boolean secondary) {
        // Keeps the configured order. Each operation adds one entry, except the combined
        // mute/unmute, which adds zero or one.
        for (Configuration.MassOperation op : ops) {
            if (isMuteUnmuteOperation(op)) {
                addMuteUnmuteEntry(op, flagged, secondary, interfaceBuilder);
            } else {
                addEntry(op, flagged, secondary, interfaceBuilder);
            }
        }
    }

    private boolean isMuteUnmuteOperation(Configuration.MassOperation op) {
        return Configuration.MassOperation.MUTE_UNMUTE_NOTIFICATIONS == op;
    }

    private void addEntry(Configuration.MassOperation operation, boolean flagged, boolean secondary, MassOperationsToolBar.InterfaceBuilder interfaceBuilder) {
        // Works on a copy of the shared holder, so the static table itself is never handed to the
        // builder.
        ContentEntryHolder<ContentEntry> entryHolder = entries.get(operation).copy();
        ContentEntry contentEntry;
        if (flagged) {
            contentEntry = entryHolder.getAlternative();
        } else {
            contentEntry = entryHolder.getDefault();
        }
        interfaceBuilder.addEntry(contentEntry, secondary);
    }

    private void addMuteUnmuteEntry(Configuration.MassOperation op, boolean flagged, boolean secondary, MassOperationsToolBar.InterfaceBuilder interfaceBuilder) {
        // The op test repeats the caller's check. A null supplier makes the combined operation
        // skip silently.
        if (Configuration.MassOperation.MUTE_UNMUTE_NOTIFICATIONS == op && null != extraDataSupplier) {
            PushFilter muteUnmuteFilter = extraDataSupplier.canHandleAction();
            if (null != muteUnmuteFilter) {
                // A filter state of true yields MUTE_NOTIFICATIONS and false yields
                // UNMUTE_NOTIFICATIONS. The resolved operation then goes through the same table
                // lookup and flagged choice as any other.
                Configuration.MassOperation muteMode = muteUnmuteFilter.getState() ? Configuration.MassOperation.MUTE_NOTIFICATIONS : Configuration.MassOperation.UNMUTE_NOTIFICATIONS;
                addEntry(muteMode, flagged, secondary, interfaceBuilder);
            } else {
                extraDataSupplier.onMuteUnmuteUnavailable();
            }
        }
    }

    /**
     * For JUST_TEXT, the builder shows the no-unread text and gets no entry. Any other primary
     * operation is looked up like the listed ones, and isSecondary decides whether it becomes the
     * secondary main entry or the ordinary one.
     */
    private void addSingleOperation(MassOperationsToolBar.InterfaceBuilder interfaceBuilder, Configuration.MassOperation operation, ToolbarConfiguration toolbarConfiguration) {
        ContentEntry contentEntry;
        if (operation == Configuration.MassOperation.JUST_TEXT) {
            interfaceBuilder.setText(getString(R.string.massive_operation_no_unread));
        } else {
            ContentEntryHolder<ContentEntry> entryHolder = entries.get(operation).copy();
            if (toolbarConfiguration.isFlagged()) {
                contentEntry = entryHolder.getAlternative();
            } else {
                contentEntry = entryHolder.getDefault();
            }
            if (toolbarConfiguration.isSecondary()) {
                interfaceBuilder.setSecondaryMainEntry(contentEntry);
            } else {
                interfaceBuilder.setMainEntry(contentEntry);
            }
        }
    }


    private String getString(int r) {
        // Resolves the string through the application context's resources rather than those of the
        // stored context.
        return context.getApplicationContext().getResources().getString(r);
    }


}
