package com.vk.superapp.browser.internal.data

/**
 * How a mini-app asked the status and navigation bars to look, kept with its cache entry.
 */
class StatusNavBarConfig
