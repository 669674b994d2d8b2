/*
 * Names each permission that can be granted on a folder and maps the wire string for each one back
 * to its constant. Parsing never fails: any string without a matching constant yields OTHER.
 */
package ru.pelraro.glasha.domain.enums

enum class GrantsEnum constructor(val value: String) {
    /**
     * OTHER is the catch-all that fromValue returns for unrecognised strings.
     */
    OTHER(""),
    READ("read"),
    REPLY("reply"),
    FORWARD("forward"),
    REDIRECT_INSIDE("redirect_inside"),
    REDIRECT_EVERYWHERE("redirect_everywhere"),
    FORWARD_AS_ATTACHMENT("forward_as_attachment"),
    WRITE("write"),
    MOVE("move"),
    REMOVE("remove"),
    DOWNLOAD("download"),
    CREATE_EVENT("create_event"),
    MARK_AS_IMPORTANT("mark_as_important"),
    MARK_AS_READ_UNREAD("mark_as_read_unread"),
    SEARCH("search"),
    MOVE_TO_SPAM("move_to_spam"),
    MOVE_TO_ARCHIVE("move_to_archive"),
    PRINT("print"),
    ADD_ATTACHMENT("add_attachment"),
    VIEW_ATTACHMENT("view_attachment"),
    ADD_SUBFOLDER("add_subfolder"),
    EDIT_SUBFOLDER("edit_subfolder"),
    REMOVE_SUBFOLDER("remove_subfolder"),
    ADD_FILTER("add_filter"),
    EDIT_FILTER("edit_filter"),
    REMOVE_FILTER("remove_filter"),
    ACCEPT_MEETING("accept_meeting"),
    REFUSE_MEETING("refuse_meeting"),
    MAYBE_MEETING("maybe_meeting")
    ;

    companion object {
        /**
         * Built once from every constant. Keys are exact and case-sensitive, so "Read" or "READ"
         * do not match READ.
         */
        private val map = values().associateBy(GrantsEnum::value)
        /**
         * For example, "move_to_spam" returns MOVE_TO_SPAM, while "archive" returns OTHER.
         */
        fun fromValue(type: String) = map[type] ?: OTHER
    }
}
