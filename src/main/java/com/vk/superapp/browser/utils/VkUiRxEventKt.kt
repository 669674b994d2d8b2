@file:JvmName("VkUiRxEventKt")

package com.vk.superapp.browser.utils

/**
 * One bus for the whole process; late subscribers miss earlier events.
 */
val vkUiRxBus: RxBus<VkUiRxEvent> = RxBus()
