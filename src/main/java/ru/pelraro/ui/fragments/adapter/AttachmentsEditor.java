package ru.pelraro.ui.fragments.adapter;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;

/**
 * The attachments of a letter being written: files of this device (local), files already held by
 * the server for the letter (remote) and money transfers. Every change is told to the listener.
 * The whole content can be saved as a State and an editor rebuilt from it.
 */
public class AttachmentsEditor {

    private final ArrayList<MailAttacheEntry> localAttachments = new ArrayList<>();
    private final ArrayList<MailAttacheEntry> remoteAttachments = new ArrayList<>();
    private final ArrayList<AttachMoney> money = new ArrayList<>();
    private OnAttachChangedListener onAttachChangedListener;

    public AttachmentsEditor() {
    }

    public AttachmentsEditor(State state) {
        if (state != null) {
            localAttachments.addAll(state.localAttachments);
            remoteAttachments.addAll(state.remoteAttachments);
            money.addAll(state.money);
        }
    }

    /**
     * A copy holding the same attachments; changes to the copy do not reach the original.
     */
    public AttachmentsEditor(AttachmentsEditor other) {
        this(other.getState());
    }

    public void setOnAttachChangedListener(OnAttachChangedListener onAttachChangedListener) {
        this.onAttachChangedListener = onAttachChangedListener;
    }

    /**
     * The local attachments followed by the remote ones.
     */
    public ArrayList<MailAttacheEntry> getAttachments() {
        ArrayList<MailAttacheEntry> all = new ArrayList<>(localAttachments);
        all.addAll(remoteAttachments);
        return all;
    }

    public ArrayList<MailAttacheEntry> getLocalAttachments() {
        return new ArrayList<>(localAttachments);
    }

    public ArrayList<MailAttacheEntry> getRemoteAttachments() {
        return new ArrayList<>(remoteAttachments);
    }

    public boolean hasAttachments() {
        return !localAttachments.isEmpty() || !remoteAttachments.isEmpty();
    }

    public long getTotalSize(List<? extends MailAttacheEntry> entries) {
        long total = 0;
        for (MailAttacheEntry entry : entries) {
            total += entry.getFileSizeInBytes();
        }
        return total;
    }

    public void addAttachments(List<MailAttacheEntry> entries) {
        localAttachments.addAll(entries);
        notifyChanged();
    }

    /**
     * Adds a file of this device, read through its file uri.
     */
    public void addFile(File file, ContentResolver contentResolver) {
        localAttachments.add(new MailAttacheEntryLocalFile(file.length(), file.getName(), Uri.fromFile(file)));
        notifyChanged();
    }

    public void removeAttachment(MailAttacheEntry entry) {
        if (localAttachments.remove(entry) || remoteAttachments.remove(entry)) {
            notifyChanged();
        }
    }

    /**
     * Each scaled entry takes the place of the local attachment of the same name; a scaled entry
     * with no such attachment is left out.
     */
    public void applyScaledAttachments(List<? extends MailAttacheEntry> scaledEntries) {
        if (scaledEntries == null) {
            return;
        }
        for (MailAttacheEntry scaled : scaledEntries) {
            for (int i = 0; i < localAttachments.size(); i++) {
                String name = localAttachments.get(i).getFullName();
                if (name != null && name.equals(scaled.getFullName())) {
                    localAttachments.set(i, scaled);
                    break;
                }
            }
        }
        notifyChanged();
    }

    public List<AttachMoney> getMoney() {
        return new ArrayList<>(money);
    }

    public boolean hasMoney() {
        return !money.isEmpty();
    }

    public void addMoney(AttachMoney attachMoney) {
        money.add(attachMoney);
        notifyChanged();
    }

    public void removeMoney() {
        if (!money.isEmpty()) {
            money.clear();
            notifyChanged();
        }
    }

    public State getState() {
        return new State(localAttachments, remoteAttachments, money);
    }

    public State getAttachmentsSnapshot() {
        return getState();
    }

    private void notifyChanged() {
        if (onAttachChangedListener != null) {
            onAttachChangedListener.onAttachChanged();
        }
    }

    public interface OnAttachChangedListener {
        void onAttachChanged();
    }

    /**
     * A saved copy of an editor's attachments.
     */
    public static class State implements Serializable {

        private static final long serialVersionUID = 3188419733926553740L;

        private final ArrayList<MailAttacheEntry> localAttachments;
        private final ArrayList<MailAttacheEntry> remoteAttachments;
        private final ArrayList<AttachMoney> money;

        State(List<MailAttacheEntry> localAttachments, List<MailAttacheEntry> remoteAttachments, List<AttachMoney> money) {
            this.localAttachments = new ArrayList<>(localAttachments);
            this.remoteAttachments = new ArrayList<>(remoteAttachments);
            this.money = new ArrayList<>(money);
        }

        public List<MailAttacheEntry> getLocalAttachments() {
            return new ArrayList<>(localAttachments);
        }

        public List<MailAttacheEntry> getRemoteAttachments() {
            return new ArrayList<>(remoteAttachments);
        }

        public List<AttachMoney> getMoney() {
            return new ArrayList<>(money);
        }
    }
}
