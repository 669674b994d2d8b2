/*
 * Holds the client's user agreement and privacy policy links.
 */
package com.vk.auth.main

data class VkClientLegalInfo(
    val clientUserAgreementLink: String,
    val clientPrivacyPolicyLink: String
)
