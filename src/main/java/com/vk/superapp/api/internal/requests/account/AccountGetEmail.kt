/*
 * Requests the account email with its signature for the given application id.
 */
package com.vk.superapp.api.internal.requests.account

internal class AccountGetEmail(appId: Long) : AccountGetSignedData(appId, "account.getEmail", "email")
