/*
 * Decides when the notification promo plate is shown for a message. The config flags and the show
 * rule are read once, at construction. A push sets the message id, shouldShow requires the
 * displayed message to match it, and onImpression clears it again, so the plate is not shown twice
 * for the same pushed message.
 */
package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.fragments.adapter.PlateStatePreference
import ru.pelraro.ui.presentation.EventsAcceptor

class NotificationPromoPlate(private val context: Context) {
    private val storage = StorageProviderImpl
        .from(context)
        .getStorage(ID_NOTIFICATION_PROMO, "")

    private val fromPushRule = FromPushRule(storage)

    private val promoRule: ShowRule
    private val promoEnabled: Boolean
    private val configEnabled: Boolean

    init {
        val configuration = ConfigurationRepository.from(context).configuration
        promoRule = configuration.notificationPromoRule
        promoEnabled = configuration.isNotificationPromoEnabled
        configEnabled = configuration.isNotificationConfigEnabled
    }

    fun setPushMessageId(messageId: String) {
        fromPushRule.rememberMessage(messageId)
    }

    fun onImpression() {
        promoRule.dispatchEvent(EventsAcceptor.Event.IMPRESSION)
        fromPushRule.clearMessage()
    }

    fun shouldShow(messageId: String, isEnabled: Boolean): Boolean {
        // && stops at the first false, so promoRule.shouldShow runs only when both config flags
        // are on.
        return configEnabled &&
                promoEnabled &&
                promoRule.shouldShow(context) &&
                fromPushRule.isMessageFromPush(messageId) &&
                isEnabled
    }

    fun resetState() {
        // Updates the stored plate state under the same id that is used to obtain the storage.
        PlateStatePreference(context, ID_NOTIFICATION_PROMO).update()
    }

    companion object {
        private const val ID_NOTIFICATION_PROMO = "mute_notification_plate_id"
    }
}
