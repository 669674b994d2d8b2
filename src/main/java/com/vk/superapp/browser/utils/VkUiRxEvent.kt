package com.vk.superapp.browser.utils

/**
 * An event of the mini-app browser, sent on vkUiRxBus.
 */
abstract class VkUiRxEvent
