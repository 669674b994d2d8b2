package com.vk.superapp.browser.utils

/**
 * An event of the mini-app browser, sent on vkUiRxBus.
 */
abstract class VkUiRxEvent

/**
 * One bus for the whole process; late subscribers miss earlier events.
 */
val vkUiRxBus: RxBus<VkUiRxEvent> = RxBus()
