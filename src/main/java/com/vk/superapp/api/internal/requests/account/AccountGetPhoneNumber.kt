/*
 * Requests the account phone number, signed, read from the phone_number field.
 */
package com.vk.superapp.api.internal.requests.account

internal class AccountGetPhoneNumber(
    appId: Long
) : AccountGetSignedData(appId = appId, method = "account.getPhone", dataField = "phone_number")
