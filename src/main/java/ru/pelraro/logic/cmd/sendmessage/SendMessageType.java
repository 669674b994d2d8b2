package ru.pelraro.logic.cmd.sendmessage;

/**
 * What kind of letter is being sent: it picks the request that sends it.
 */
public enum SendMessageType {
    NEW_MAIL,
    NEW_MAIL_FROM_SHORTCUT_TO_MYSELF,
    REPLY,
    REPLY_ALL,
    FORWARD,
    REDIRECT,
    DRAFT,
    SMART_REPLY,
    STAGE_SMART_REPLY,
    SMART_REPLY_CHOICE,
    STAGE_SMART_REPLY_CHOICE;

    /**
     * The type as the send analytics event names it: its constant name.
     */
    public String getAnalyticsName() {
        return name();
    }
}
