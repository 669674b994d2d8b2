package com.vk.superapp.api.dto.checkout.response

/**
 * Response from dmr: basic response interface
 */
interface DmrCheckoutResponse {

    /**
     * Status of the response, "OK" on success
     */
    val status: String

    /**
     * Exact, case-sensitive match on "OK"; every other status counts as failure.
     */
    val isSuccess: Boolean
        get() = status == "OK"

}
