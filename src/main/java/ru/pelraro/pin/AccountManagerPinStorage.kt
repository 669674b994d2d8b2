/*
 * Stores the PIN, timeout, fingerprint flag, attempt counter and timer values as string data
 * written to every account the repository returns. Reads treat the first account's value as the
 * source of truth and copy it onto any other account holding a different value, so all accounts
 * converge on the first. The PIN and timeout are encrypted through DataEncrypt before saving. The
 * name of the key store actually used is saved next to them, so a later instance picks the same
 * store at construction. One reentrant lock guards reads and writes; public methods take it and
 * then take it again inside saveData or loadData.
 */
package ru.pelraro.pin

import android.accounts.Account
import android.content.Context
import android.text.TextUtils
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "AccountManagerPinStorage")
class AccountManagerPinStorage(context: Context) : PinStorage {
    private val lock: Lock = ReentrantLock()
    private val repository: PinAccountRepository = Locator.locate(context, PinAccountRepository::class.java)
    /**
     * repository and lock are declared above this line, so loadEncryptStrategy can use them during
     * construction; moving this line above them would make it read uninitialized fields.
     */
    private val dataEncrypt: DataEncrypt = DataEncrypt(context, "mail.ru.alias", DataEncrypt.keyStoreByName(loadEncryptStrategy()))

    /**
     * Fetched from the repository on every access, so accounts added or removed are seen by the
     * next read or write.
     */
    private val accounts: List<Account>
        get() {
            val accounts: List<Account> = repository.getAccounts()
            log.d("getAccounts = $accounts")
            return accounts
        }

    /**
     * A PIN that is missing or fails to decrypt loads as null, and comparing against it gives
     * INVALID; only an IllegalArgumentException while loading gives ERROR.
     */
    override fun checkPin(pin: PinCode): CheckPinStatus {
        val pinStatus: CheckPinStatus
        lock.lock()
        try {
            val pinCode: PinCode?
            try {
                pinCode = loadPin()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                return CheckPinStatus.ERROR
            }

            pinStatus = if (pin == pinCode) CheckPinStatus.VALID else CheckPinStatus.INVALID
        } finally {
            lock.unlock()
        }
        return pinStatus
    }

    /**
     * Returns false without writing anything when encryption yields null or empty text. After a
     * successful encrypt, the current key store name is saved, which is LEGACY if encrypt had to
     * fall back, so later loads decrypt with the same store.
     */
    override fun savePin(pin: PinCode): Boolean {
        lock.lock()
        try {
            val encrypt: String? = dataEncrypt.encrypt(pin.pin)

            log.d("savePin , encrypted = $encrypt")
            if (TextUtils.isEmpty(encrypt)) {
                return false
            } else {
                saveMailPinCode(encrypt)
                saveEncryptStrategy(dataEncrypt.keyStore.toString())
            }
        } finally {
            lock.unlock()
        }
        return true
    }

    /**
     * A blank stored value and a blank or failed decryption both mean no PIN.
     */
    private fun loadPin(): PinCode? {
        val encrypted = loadMailPinCode()
        log.d("loadPin, encrypted = $encrypted")
        if (encrypted.isNullOrBlank()) {
            return null
        }
        val pin = dataEncrypt.decrypt(encrypted)
        log.d("loadPin, pin decrypted")
        if (pin.isNullOrBlank()) {
            return null
        }
        return PinCode(pin)
    }

    private fun saveMailPinCode(value: String?) {
        saveData(value, MAIL_PIN_CODE)
    }

    private fun saveEncryptStrategy(value: String?) {
        saveData(value, ENCRYPT_STRATEGY)
    }

    /**
     * Writes the same value to every account; with no accounts nothing is stored, and later loads
     * return null.
     */
    private fun saveData(value: String?, key: String) {
        lock.lock()
        try {
            for (account in accounts) {
                repository.setAccountData(account, key, value)
            }
        } finally {
            lock.unlock()
        }
    }

    private fun loadMailPinCode(): String? = loadData(MAIL_PIN_CODE)

    private fun loadEncryptStrategy(): String? = loadData(ENCRYPT_STRATEGY)

    /**
     * Returns the first account's value and, as a side effect, writes it onto every other account
     * whose value differs, including when that value is null. Example: if accounts A and B hold
     * "1" and "2", it returns "1" and B is set to "1".
     */
    private fun loadData(key: String): String? {
        var firstAccountData: String? = null
        lock.lock()
        try {
            val accounts: List<Account> = accounts
            val size = accounts.size

            for (index in 0 until size) {
                if (index == 0) {
                    firstAccountData = repository.getAccountData(accounts[index], key)
                    log.d("loadStringData, key = $key, firstAccountData = $firstAccountData")
                } else {
                    syncAccountData(accounts[index], firstAccountData, key)
                }
            }
        } finally {
            lock.unlock()
        }
        return firstAccountData
    }

    private fun syncAccountData(account: Account, value: String?, key: String) {
        if (value != repository.getAccountData(account, key)) {
            repository.setAccountData(account, key, value)
        }
    }

    /**
     * Copies the PIN, timeout, strategy and fingerprint values from account to accountToRefresh,
     * writing only the keys that differ; counter and timer keys are not copied. A null account
     * throws at the first read.
     */
    fun refreshAccount(account: Account?, accountToRefresh: Account) {
        val pinPassword: String? = repository.getAccountData(account!!, MAIL_PIN_CODE)
        val timeout: String? = repository.getAccountData(account, TIMEOUT_PIN_CODE)
        val encryptStrategy: String? = repository.getAccountData(account, ENCRYPT_STRATEGY)
        val fingerprint: String? = repository.getAccountData(account, FINGERPRINT_ENABLED)

        syncAccountData(accountToRefresh, pinPassword, MAIL_PIN_CODE)
        syncAccountData(accountToRefresh, timeout, TIMEOUT_PIN_CODE)
        syncAccountData(accountToRefresh, encryptStrategy, ENCRYPT_STRATEGY)
        syncAccountData(accountToRefresh, fingerprint, FINGERPRINT_ENABLED)

    }

    /**
     * True for any stored value that is not null, even an empty one; no decryption is attempted.
     */
    fun hasPin(): Boolean = loadMailPinCode() != null

    /**
     * True only when the stored text is exactly "true"; missing data reads as false.
     */
    val isFingerprintEnabled: Boolean
        get() = true.toString() == loadData(FINGERPRINT_ENABLED)

    fun setFingerprintEnabled(fingerprintEnabled: Boolean) {
        saveData(fingerprintEnabled.toString(), FINGERPRINT_ENABLED)
    }

    /**
     * Holding the lock across all four writes keeps other readers out until the whole clear is
     * done. Counter and timer values are left as they are. This instance keeps its current key
     * store in memory; only a new instance falls back to PIN.
     */
    fun clearPin() {
        lock.lock()
        try {
            saveMailPinCode(null)
            saveTimeout(null)
            saveEncryptStrategy(null)
            setFingerprintEnabled(false)
        } finally {
            lock.unlock()
        }
    }

    /**
     * Returns null when no timeout is stored or when decryption fails.
     */
    override fun getTimeout(): String? {
        lock.lock()
        var timeout: String? = null
        try {
            val encryptTimeout = loadTimeout()
            if (!TextUtils.isEmpty(encryptTimeout)) {
                timeout = dataEncrypt.decrypt(encryptTimeout)
            }
        } finally {
            lock.unlock()
        }
        return timeout
    }

    /**
     * If encryption gives null or empty text, the old timeout stays; unlike savePin, this does not
     * save the strategy.
     */
    override fun setTimeout(timeout: String) {
        lock.lock()
        try {
            val encryptTimeout = dataEncrypt.encrypt(timeout)
            if (!TextUtils.isEmpty(encryptTimeout)) {
                saveTimeout(encryptTimeout)
            }
        } finally {
            lock.unlock()
        }
    }

    private fun saveTimeout(value: String?) {
        saveData(value, TIMEOUT_PIN_CODE)
    }

    private fun loadTimeout(): String? = loadData(TIMEOUT_PIN_CODE)

    override fun setInputsPinCount(value: Int) {
        saveData(value.toString(), INPUTS_PIN_CODE)
    }

    /**
     * Stored as decimal text, and a missing value gives 0. Text that is not an integer makes toInt
     * throw NumberFormatException.
     */
    override fun getInputsPinCount(): Int {
        val data = loadData(INPUTS_PIN_CODE)
        return data?.run(String::toInt) ?: 0
    }

    override fun setTimerState(value: Int) {
        saveData(value.toString(), TIMER_STATE)
    }

    override fun getTimerState(): Int {
        val data = loadData(TIMER_STATE)
        return data?.run(String::toInt) ?: 0
    }

    /**
     * Long values use the same decimal text form; a missing value gives 0.
     */
    override fun setOverflowTime(value: Long) {
        saveData(value.toString(), OVERFLOW_TIME_PIN_CODE)
    }

    override fun getOverflowTime(): Long {
        val data = loadData(OVERFLOW_TIME_PIN_CODE)
        return data?.run(String::toLong) ?: 0
    }

    override fun setTimerStopTime(value: Long) {
        saveData(value.toString(), TIMER_STOP_TIME)
    }

    override fun getTimerStopTime(): Long {
        val data = loadData(TIMER_STOP_TIME)
        return data?.run(String::toLong) ?: 0
    }

    /**
     * Keys under which each value is stored in every account's data.
     */
    companion object {
        private val log: Log = Log.getLog(AccountManagerPinStorage::class.java)
        private const val MAIL_PIN_CODE = "mail_pin_code"
        private const val TIMEOUT_PIN_CODE = "timeout_pin_code"
        private const val ENCRYPT_STRATEGY = "encrypt_strategy"
        private const val FINGERPRINT_ENABLED = "enable_fingerprint_key"
        private const val INPUTS_PIN_CODE = "inputs_pin_code"
        private const val TIMER_STATE = "timer_state"
        private const val OVERFLOW_TIME_PIN_CODE = "overflow_time_pin_code"
        private const val TIMER_STOP_TIME = "timer_stop_time"
    }
}
