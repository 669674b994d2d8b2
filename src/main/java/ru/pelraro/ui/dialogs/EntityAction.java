package ru.pelraro.ui.dialogs;

import ru.pelraro.ui.RequestCode;

/**
 * An action taken on mails, threads or a mix of both, with the request code that each kind of
 * entity answers under.
 */
public enum EntityAction {
    MOVE(RequestCode.MOVE_MAIL, RequestCode.MOVE_THREAD, RequestCode.MOVE_COMMON),
    SPAM(RequestCode.SPAM_MAIL, RequestCode.SPAM_THREAD, RequestCode.SPAM_COMMON),
    UNSPAM(RequestCode.UNSPAM_MAIL, RequestCode.UNSPAM_THREAD, RequestCode.UNSPAM_COMMON),
    REMOVE(RequestCode.REMOVE_MAIL, RequestCode.REMOVE_THREAD, RequestCode.REMOVE_COMMON),
    REMOVE_FROM_TRASH(RequestCode.REMOVE_FROM_TRASH_MAIL, RequestCode.REMOVE_FROM_TRASH_THREAD, RequestCode.REMOVE_FROM_TRASH_COMMON),
    ARCHIVE(RequestCode.ARCHIVE_MAIL, RequestCode.ARCHIVE_THREAD, RequestCode.ARCHIVE_COMMON),
    UNSUBSCRIBE(RequestCode.UNSUBSCRIBE_MAIL, RequestCode.UNSUBSCRIBE_THREAD, RequestCode.UNSUBSCRIBE_COMMON);

    public enum Entity {
        MAIL, THREAD, COMMON
    }

    private final RequestCode[] codes;

    EntityAction(RequestCode mail, RequestCode thread, RequestCode common) {
        codes = new RequestCode[]{mail, thread, common};
    }

    public RequestCode getCode(Entity entity) {
        return codes[entity.ordinal()];
    }

    /**
     * The action answered under the code, or null when the code is no entity action's.
     */
    public static EntityAction from(RequestCode requestCode) {
        for (EntityAction action : values()) {
            for (RequestCode code : action.codes) {
                if (code == requestCode) {
                    return action;
                }
            }
        }
        return null;
    }

    public static Entity getEntity(RequestCode requestCode) {
        EntityAction action = from(requestCode);
        if (action == null) {
            return null;
        }
        for (Entity entity : Entity.values()) {
            if (action.codes[entity.ordinal()] == requestCode) {
                return entity;
            }
        }
        return null;
    }
}
