package ru.pelraro.util.pin

import android.content.Context
import android.content.pm.ActivityInfo
import android.preference.PreferenceManager
import ru.pelraro.pin.AccountManagerPinStorage
import ru.pelraro.pin.PinDataRepository

/**
 * The PIN entry state kept in the accounts' PIN storage: the failed attempts, the overflow timer
 * and its stop time. The screen orientation is kept in the app's preferences.
 */
class PinDataRepositoryImpl(private val context: Context) : PinDataRepository {

    private val storage by lazy { AccountManagerPinStorage(context.applicationContext) }

    private val preferences by lazy { PreferenceManager.getDefaultSharedPreferences(context) }

    override var orientation: Int
        get() = preferences.getInt(KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        set(value) = preferences.edit().putInt(KEY_ORIENTATION, value).apply()

    override var lockExpiry: Long
        get() = storage.getOverflowTime()
        set(value) = storage.setOverflowTime(value)

    override var attemptCount: Int
        get() = storage.getInputsPinCount()
        set(value) = storage.setInputsPinCount(value)

    override var lastUpdate: Long
        get() = storage.getTimerStopTime()
        set(value) = storage.setTimerStopTime(value)

    override var overflowState: Int
        get() = storage.getTimerState()
        set(value) = storage.setTimerState(value)

    override val isPinSet: Boolean
        get() = storage.hasPin()

    companion object {
        private const val KEY_ORIENTATION = "pin_screen_orientation"
    }
}
