/*
 * Lists the keys under which VkUiCommandsController stores command objects; getCmd returns null
 * for any key left out of the map.
 */
package com.vk.superapp.browser.internal.commands.controller

enum class VkUiCommand {
    // geo
    GEO,

    // phone
    PHONE,

    // email
    EMAIL,

    //allow group
    ALLOW_MESSAGES_FROM_GROUP,

    JOIN_GROUP,

    OPEN_QR,

    FRIENDS_SEARCH,

    OPEN_CONTACTS,

    OPEN_CODE_READER,

    STORAGE_GET_KEYS,

    STORAGE_GET,

    STORAGE_SET,

    COMMUNITY_WIDGET_PREVIEW_BOX,

    COPY_TEXT,

    INSTALL_BUNDLE,

    LEAVE_GROUP
}
