package ru.pelraro.logic.cmd.sendmessage;

/**
 * Why a letter goes to the server: to be sent now, to be kept as a draft or to be sent at a set
 * time.
 */
public enum SendMessageReason {
    NEW_MAIL,
    DRAFT,
    SCHEDULE
}
