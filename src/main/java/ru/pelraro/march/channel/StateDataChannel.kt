/*
 * A LiveData channel that skips posting a value the comparator finds equivalent to the last one
 * posted.
 */
package ru.pelraro.march.channel

class StateDataChannel<T>(
    private val comparator: StateComparator<T>
) : LiveDataChannel<T>() {

    private val lock = Any()
    private var lastValue: T? = null

    // A value equivalent to the last one is not posted again.
    override var value: T
        get() = super.value
        set(value) {
            // Comparing and recording happen together under the lock, and posting stays outside
            // it. With equality, posting 1 sends it, 1 again is dropped, and 2 is sent.
            val newValue = synchronized(lock) {
                val oldValue = lastValue
                if (oldValue == null || !comparator.isEquivalent(value, oldValue)) {
                    lastValue = value
                    value
                } else {
                    null
                }
            }
            if (newValue != null) {
                super.value = value
            }
        }
}
