package com.vk.superapp.bridges

/**
 * The client app's proxy for mini-apps' requests, when it has one.
 */
interface SuperappProxyBridge
