package com.vk.core.extensions

import java.util.ArrayList

/**
 * Calls a [block] if a [state] is true and returns the [state].
 */
fun ifTrue(state: Boolean, block: () -> Unit) = state.apply { if (this) block() }

/**
 * Converts this boolean state as Int
 */
fun Boolean.toInt(): Int = if (this) 1 else 0

/**
 * Calls a [block] on the object if a [check] is true and
 * returns this object.
 */
inline fun<T> T.applyIf(check: Boolean?, block: T.()->Unit): T = if (check == true) apply(block) else this

/**
 * Calls a [block] on element in List if a [check] is true.
 */
inline fun<T> Iterable<T>.forEachIf(check: Boolean?, block: (T)->Unit) {
    // A null check counts as false, so nothing is iterated.
    if (check == true) {
        forEach(block)
    }
}

/**
 * Calls a [block] on the object if a [check] is true and
 * returns object modified by this lambda.
 */
inline fun<T> T.letIf(check: Boolean?, block: T.()->T): T = if (check == true) block() else this

/**
 * Zero and NaN throw as well, because the block runs only when the value converted to Double is
 * strictly above zero.
 */
@Throws(RuntimeException::class)
fun<T, N: Number> T.applyPos(value: N, block: T.(N)->Unit): T {
    if (value.toDouble() > 0) {
        block(value)
        return this
    } else {
        throw IllegalArgumentException("Value is negative $value!")
    }
}

/**
 * Returns a pair of the object that has called this method and the [value].
 */
fun<T, R> T.mapToPair(value: R): Pair<T, R> = this to value

/**
 * Returns a safe (non)nullable lambda value of the type that lambda returns.
 */
fun<R> safeCall(block: ()->R): R? = runCatching(block).getOrNull()

/**
 * Runs a safe function ignoring any error.
 */
fun safeRun(block: ()->Unit) {
    // runCatching catches every Throwable, including errors, so nothing thrown by the block
    // reaches the caller.
    safeCall(block)
}

/**
 * Returns a safe (non)nullable value of the type that this transform function returns.
 */
fun<T, R> T.safeLet(block: T.()->R): R? = safeCall { block() }

/**
 * Throws an [AssertionError] with the [message].
 * It can be used wherever a value of any type is expected.
 */
@Throws(AssertionError::class)
fun<T> impossible(message: String = "unreachable"): T = throw AssertionError(message)

/**
 * Returns a list containing all elements of the given [lists]
 * in the specified order.
 * The [Collection][Collection] is a parent for typed collections such as
 * [List<T>][List], [Set<T>][Set] etc.
 */
fun<T> toList(vararg lists: Collection<T>): ArrayList<T> = ArrayList<T>().also { list ->
    lists.forEach {
        // Elements keep the order of the arguments and duplicates stay, so [1, 2] and [2] give [1,
        // 2, 2].
        list.addAll(it)
    }
}

/**
 * Returns a safe (non)nullable lambda value of the type that lambda returns.
 */
fun<X, Y, R> multiLet(x: X?, y: Y?, block: (X, Y)->R): R? = x?.let { xx -> y?.let { yy -> block(xx, yy) } }

/**
 * Returns a safe (non)nullable lambda value of the type that lambda returns.
 */
fun<X, Y, Z, R> multiLet(x: X?, y: Y?, z: Z?, block: (X, Y, Z)->R): R? {
    // Null comes back when any argument is null and also when the block itself returns null, and
    // the caller cannot tell the two apart.
    return if (x != null && y != null && z != null) {
        block(x, y, z)
    } else {
        null
    }
}

/**
 * To unlock the ability to use 'when' expressions without 'else'
 * without 'when' being used as an expression, you need to use some dummy extension
 * function to trigger this mechanics.
 *
 * Example:
 *     return when (other) {
 *         is Wrap -> this === other
 *         else -> false
 *     }.exhaustive
 */
val<T> T.exhaustive: T
    get() = this

/**
 * Returns the simple name of current object class.
 */
val Any.className: String
    get() = javaClass.simpleName
