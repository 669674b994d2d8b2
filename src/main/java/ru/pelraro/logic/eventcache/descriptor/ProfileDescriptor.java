/*
 * Copies a profile wrapper by building a new MailboxProfile from the wrapped profile and reusing
 * its full name, unread counter and authorized flag.
 */
package ru.pelraro.logic.eventcache.descriptor;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.adapter.ProfileWrapper;

public class ProfileDescriptor extends BaseFieldDescriptor<ProfileWrapper> {

    @Override
    public ProfileWrapper copy(ProfileWrapper field) {
        return new ProfileWrapper(new MailboxProfile(field.getProfile()), field.getFullName(), field.getUnreadCounter(), field.isAuthorized());
    }
}
