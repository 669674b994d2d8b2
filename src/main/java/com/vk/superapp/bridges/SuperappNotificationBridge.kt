package com.vk.superapp.bridges

/**
 * The client app's notifications, when it offers them to mini-apps.
 */
interface SuperappNotificationBridge
