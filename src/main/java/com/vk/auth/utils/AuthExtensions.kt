/*
 * Treats a VK API execution error as a flood error when its code is 103 or 1112.
 */
package com.vk.auth.utils

import com.vk.api.sdk.exceptions.VKApiExecutionException

fun VKApiExecutionException.isFloodError(): Boolean = code == 103 || code == 1112
