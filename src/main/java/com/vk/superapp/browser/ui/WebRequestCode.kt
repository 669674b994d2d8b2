/*
 * Distinct integer request codes numbered 100 to 114 for web flows. Results are told apart only by
 * these numbers, so a new code must not reuse an existing value.
 */
package com.vk.superapp.browser.ui

object WebRequestCode {
    const val WEB_AUTH_REQUEST_CODE = 100
    const val WEB_FILE_CHOOSE_CODE = 101
    const val WEB_SHARE_CODE = 102
    const val WEB_OPEN_STORY_BOX = 103
    const val WEB_VK_PAY_REQUEST_CODE = 104
    const val WEB_SHARE_REQUEST_CODE = 105
    const val WEB_PICK_GROUP_REQUEST_CODE = 106
    const val WEB_VK_APP_OPEN_REQUEST_CODE = 107
    const val WEB_SELECT_FRIENDS_REQUEST_CODE = 108
    const val WEB_RESULT_IDENTITY_CONTEXT = 109
    const val WEB_RESULT_IDENTITY_CARD = 110
    const val WEB_RESULT_IDENTITY_EVENT = 111
    const val WEB_POST_PREVIEW_REQUEST_CODE = 112
    const val WEB_WIDGET_PREVIEW_REQUEST_CODE = 113
    const val WEB_POST_REQUEST_CODE = 114
}
