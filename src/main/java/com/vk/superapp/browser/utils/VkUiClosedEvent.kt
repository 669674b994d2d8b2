package com.vk.superapp.browser.utils

/**
 * A mini-app was closed; sheets that show it dismiss themselves.
 */
class VkUiClosedEvent : VkUiRxEvent()
