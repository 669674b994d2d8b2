package ru.pelraro.util.push;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.serverapi.FolderState;

/**
 * The push settings of one device for several accounts at once (UnsubscribePushSettings names the
 * device's push token): the accounts, their filters, the sender id the token belongs to and whether
 * private folders are read.
 */
public class MultiAccountSettings {

    protected final Context mContext;
    protected final boolean mReadPrivate;
    protected final String mDeviceId;
    protected final List<MailboxProfile> mProfiles;
    protected final FilterAccessor mFilterAccessor;
    protected final String mSenderId;
    protected final FolderState mFolderState;

    public MultiAccountSettings(Context context, boolean readPrivate, String deviceId, List<MailboxProfile> profiles,
                                FilterAccessor filterAccessor, String senderId, FolderState folderState) {
        mContext = context.getApplicationContext();
        mReadPrivate = readPrivate;
        mDeviceId = deviceId;
        mProfiles = Collections.unmodifiableList(new ArrayList<>(profiles));
        mFilterAccessor = filterAccessor;
        mSenderId = senderId;
        mFolderState = folderState;
    }
}
