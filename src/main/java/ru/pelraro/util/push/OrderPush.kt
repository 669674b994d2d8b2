package ru.pelraro.util.push

/**
 * A pushed change of an order's status in a message. profileId names the account whose message it
 * is; it is not part of the stored worker parameters.
 */
data class OrderPush(
        val msgId: String,
        val threadId: String,
        val folderId: Int,
        val newOrderStatus: String,
        val newExtendStatus: String
) {
    var profileId: String? = null
}
