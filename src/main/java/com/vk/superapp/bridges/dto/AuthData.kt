package com.vk.superapp.bridges.dto

/**
 * The signed-in user that a mini-app is given.
 */
data class AuthData(val accessToken: String?, val userId: Int, val secret: String?)
