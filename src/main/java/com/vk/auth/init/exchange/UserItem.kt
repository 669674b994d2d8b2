/*
 * Row data for one stored account; name, avatar and count can change.
 */
package com.vk.auth.init.exchange

internal class UserItem(
    val userId: Int,
    val exchangeToken: String,
    var name: String,
    var avatar: String?,
    var notificationsCount: Int
)
