package com.vk.superapp.browser.internal.bridges

/**
 * A method that a mini-app calls through the JS bridge, by its name on the page. The answer is an
 * event named okResult on success and failResult on failure.
 */
enum class JsApiMethodType(val fullName: String) {
    ADD_TO_COMMUNITY("VKWebAppAddToCommunity"),
    ADD_TO_FAVORITES("VKWebAppAddToFavorites"),
    ADD_TO_HOME_SCREEN("VKWebAppAddToHomeScreen"),
    ARTICLE_CLOSED("VKWebAppArticleClosed"),
    CLOSE_APP("VKWebAppClose"),
    GET_AUTH_TOKEN("VKWebAppGetAuthToken"),
    GET_FRIENDS("VKWebAppGetFriends"),
    GET_GEODATA("VKWebAppGetGeodata"),
    GET_PERSONAL_CARD("VKWebAppGetPersonalCard"),
    GET_PHONE_NUMBER("VKWebAppGetPhoneNumber"),
    OPEN_PAY_FORM("VKWebAppOpenPayForm"),
    SHOW_COMMUNITY_WIDGET_PREVIEW_BOX("VKWebAppShowCommunityWidgetPreviewBox"),
    SHOW_STORY_BOX("VKWebAppShowStoryBox");

    val okResult: String get() = fullName + "Result"

    val failResult: String get() = fullName + "Failed"
}
