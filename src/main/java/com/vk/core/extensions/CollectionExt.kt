/*
 * Extension helpers over collections, maps, Android sparse arrays and androidx array maps: shallow
 * copies, conversion into int-keyed containers, conditional and predicate-based mutation,
 * order-sensitive comparison and hashing, joining, chunking and a median. The functions do not
 * call one another, with one exception: jvmJoin's one-argument form delegates to its two-argument
 * form. The only shared state is a per-thread StringBuilder that join reuses.
 */
package com.vk.core.extensions

import android.util.SparseArray
import android.util.SparseIntArray
import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import androidx.collection.SimpleArrayMap
import java.util.Collections
import java.util.RandomAccess
import java.util.Vector

/**
 * Holds one StringBuilder per thread for join, so repeated joins on a thread reuse a buffer; join
 * resets its length first, and its contents last only until the next join on that thread.
 */
private val JOIN_THREAD_LOCAL_SB = object : ThreadLocal<StringBuilder>() {
    override fun initialValue(): StringBuilder? {
        return StringBuilder()
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> List<T>.copy(): List<T> =
        ArrayList<T>(size).apply {
            addAll(this@copy)
        }

/**
 * Сравнение только по размеру и набору ключей, значения не сравниваются
 */
fun <K, V> Map<K, V>.equalsTo(map: Map<K, V>) =
        size == map.size && !keys.any { !map.containsKey(it) }

/**
 * When keyTransform yields the same int twice, put overwrites, so the entry that comes later in
 * the map's iteration order wins.
 */
@Suppress("UNCHECKED_CAST")
fun <K, V, R> Map<K, V>.toSparseArray(keyTransform: (Map.Entry<K, V>) -> Int, valueTransform: (Map.Entry<K, V>) -> R): SparseArray<R> =
        SparseArray<R>(size).apply {
            this@toSparseArray.forEach { entry ->
                put(keyTransform(entry), valueTransform(entry))
            }
        }

/**
 * Duplicate keys keep the last value: elements mapping to keys [1, 1] with values [5, 7] leave 1
 * -> 7.
 */
fun <E> Collection<E>.toSparseIntArray(keyTransform: (E) -> Int, valueTransform: (E) -> Int) =
        SparseIntArray(size).apply {
            this@toSparseIntArray.forEach { entry ->
                put(keyTransform(entry), valueTransform(entry))
            }
        }

fun <E, R> Collection<E>.toSparseArray(keyTransform: (E) -> Int, valueTransform: (E) -> R) =
        SparseArray<R>(size).apply {
            this@toSparseArray.forEach { entry ->
                put(keyTransform(entry), valueTransform(entry))
            }
        }

/**
 * Stores the element itself as the value; on a duplicate key the later element replaces the
 * earlier one.
 */
fun <E> Collection<E>.toSparseArray(keyTransform: (E) -> Int) =
        SparseArray<E>(size).apply {
            this@toSparseArray.forEach { entry ->
                put(keyTransform(entry), entry)
            }
        }

/**
 * Builds an ArrayMap with boxed Int keys; on a duplicate key the last element wins.
 */
fun <E> Collection<E>.toMap(keyTransform: (E) -> Int): Map<Int, E> =
        ArrayMap<Int, E>(size).apply {
            this@toMap.forEach { entry ->
                put(keyTransform(entry), entry)
            }
        }

/**
 * Returns a read-only view backed by this map, so later changes to the source show through it.
 */
fun <K, V> Map<K, V>.toImmutableMap(): Map<K, V> = Collections.unmodifiableMap(this)

/**
 * Returns the receiver itself when it already is an ArrayList, so changing the result changes the
 * caller's list; other collections are copied.
 */
fun <T> Collection<T>.toArrayList() =
        this as? ArrayList<T> ?: ArrayList(this)

/**
 * добавить элемент если condition == true
 * @param item - элемент
 * @param condition - условие
 */
fun <E, C : MutableCollection<E>> C.addItemIf(item: E, condition: Boolean) {
    if (condition) add(item)
}

/**
 * добавить коллекцию если condition == true
 * @param item - другая коллекция
 * @param condition - условие
 */
fun <E, C : MutableCollection<E>> C.addItemsIf(item: Collection<E>, condition: Boolean) {
    if (condition) addAll(item)
}

/**
 * удалить элемент если condition == true
 * @param item - элемент
 * @param condition - условие
 */
fun <E, C : MutableCollection<E>> C.removeItemIf(item: E, condition: Boolean) {
    if (condition) remove(item)
}

/**
 * удалить элемент если result == true
 * @param filter - условие
 */
inline fun <E, C : MutableCollection<E>> C.removeItemIf(filter: (E) -> Boolean) {
    // Removes through the iterator, so elements drop out while iterating without a
    // ConcurrentModificationException; the collection's iterator must support remove.
    val iter = iterator()
    while (iter.hasNext()) {
        if (iter.next().let(filter)) iter.remove()
    }
}

/**
 * Keeps only entries whose key is in keys; the cost of keys.contains is paid once per entry.
 */
fun <K, V, C : MutableMap<K, V>> C.retainAll(keys: Collection<K>) {
    val iter = iterator()
    while (iter.hasNext()) {
        if (!keys.contains(iter.next().key)) {
            iter.remove()
        }
    }
}

/**
 * Проверить, содержит ли коллекция хотя бы один элемент другой коллекции
 * Например: containsAny([1, 2, 3], [3, 4]) == true
 *
 */
inline fun <T> Collection<T>.containsAny(collection: Collection<T>): Boolean {
    // Stops at the first shared element; an empty argument returns false.
    collection.forEach {
        if (contains(it)) return true
    }
    return false
}

/**
 * Проверка что массивы равны по содержимому по порядку
 */
inline fun <reified E> ArrayList<E>?.isArrayListsEquals(value: ArrayList<E>?): Boolean {
    if (this == value) return true
    // Reached only when the two differ, so exactly one being null means unequal.
    if (this == null || value == null) return false

    val thiz = this
    val size = thiz.size

    if (value.size != size) return false

    var i = 0
    while (i < size) {
        if (thiz[i] != value[i])
            return false
        i++
    }

    return true
}

fun <E, R : MutableCollection<E>> R.replaceAll(from: Collection<E>) {
    // Clears first, so the receiver ends up with exactly the elements of from, in from's iteration
    // order.
    this.clear()
    this.addAll(from)
}

inline fun <E> Vector<E>.replace(predicate: (E) -> Boolean, provider: (Int) -> E) {
    // provider receives the index of the matching slot, so the replacement can depend on its
    // position.
    for (index in size - 1 downTo 0) {
        if (predicate(this[index])) {
            set(index, provider(index))
        }
    }
}

inline fun <E> Vector<E>.remove(predicate: (E) -> Boolean) {
    // Walks from the end, so removeAt shifts only elements already visited; going forward,
    // removing [a, b] from [a, b, c] would skip b.
    for (index in size - 1 downTo 0) {
        if (predicate(this[index])) {
            removeAt(index)
        }
    }
}

inline fun <T> Collection<T>.indexOfOrNull(element: T): Int? {
    with(indexOf(element)) {
        // indexOf's -1 for a missing element becomes null.
        return if (this == -1) null else this
    }
}

/**
 * Appends values in index order, which is ascending key order in a SparseArray; the keys are
 * dropped.
 */
inline fun <T> MutableList<T>.addAll(array: SparseArray<T>) {
    val size = array.size()
    var index = 0
    while (index < size) {
        add(array.valueAt(index))
        index++
    }
}

@Suppress("UNCHECKED_CAST")
fun <K, V> SimpleArrayMap<K, V>.toList(): List<V> {
    @Suppress("FoldInitializerAndIfToElvis")
    if (isEmpty()) return emptyList()
    val list = ArrayList<V>(this.size())

    val size = size()
    for (index in 0..size - 1) {
        list.add(valueAt(index))
    }

    return list
}

/**
 * Расчет хэш-кода для массива
 * @param array - массив
 * @return хэш-код в виде числа
 */
inline fun <E> arrayListHashCode(array: ArrayList<E>?): Int {
    if (array == null)
        return 0

    // Starts at 1 and folds each non-null element as 31 * h + hash; nulls are skipped rather than
    // folded, so [null, x] and [x] hash alike. With x hashing to 5 the result is 31 * 1 + 5 = 36;
    // a null list gives 0, an empty one 1.
    var hashCode = 1
    var i = 0
    val size = array.size
    while (i < size) {
        val obj = array[i]
        if (obj != null) {
            hashCode = 31 * hashCode + obj.hashCode()
        }
        i++
    }
    return hashCode
}

fun <E> MutableList<E>.addAll(vararg items: E): Boolean {
    // Resolves to the Array overload of addAll and returns true if the list changed.
    return addAll(items)
}

fun <T> List<T>.forEachBackwards(func: (T) -> Unit) {
    // For an empty list, 0..-1 is an empty range, so func is never called.
    for (index in (0..size - 1).reversed()) {
        val t = this[index]
        func.invoke(t)
    }
}

inline fun <T> Iterable<T>.forEachNotNull(action: (T) -> Unit): Unit {
    for (element in this) if (element != null) action(element)
}

/**
 * Catches every Throwable from action per element, so one failure does not stop the rest; without
 * onError the failure is swallowed.
 */
inline fun <T> Iterable<T>.forEachSafe(noinline onError: ((Throwable) -> Unit)? = null, action: (T) -> Unit): Unit {
    for (element in this) {
        try {
            action(element)
        } catch (ex: Throwable) {
            if (onError != null) {
                onError(ex)
            }
        }
    }
}

inline fun <T> Collection<T>.forEachLight(action: (T) -> Unit): Unit {
    // Random-access lists are walked by index without allocating an iterator; other collections
    // use their iterator.
    if (this is List<T> && this is RandomAccess) {
        for (index in 0..size - 1) {
            val t = this[index]
            action(t)
        }
    } else {
        for (element in this) {
            action(element)
        }
    }
}

/**
 * Ключи из keys, которых нет в словаре
 */
inline fun <K, V> Map<K, V>.disjointKeys(keys: Collection<K>): Set<K> {
    // Copies keys into a set, dropping duplicates, then removes the map's keys: keys [1, 2, 2, 3]
    // against map keys {2} gives {1, 3}.
    return ArraySet<K>(keys).apply { removeAll(this@disjointKeys.keys) }
}

inline fun <T> Set<T>.copy(): Set<T> {
    return ArraySet<T>(size).apply { addAll(this@copy) }
}

/**
 * Джоин листва, как в других языках
 */
fun <E> Collection<E>.join(separator: String, transform: ((E) -> Any?)? = null): String {
    when {
        // An empty collection returns "" without touching the shared builder.
        isEmpty() -> return ""
        else -> {
            // Appends each value plus the separator, then cuts the final separator: ["a", "b"]
            // with ", " builds "a, b, " and returns "a, b". A null from transform falls back to
            // the element itself.
            val sb = JOIN_THREAD_LOCAL_SB.get()!!
            sb.setLength(0)
            forEach {
                val v = if (transform != null) transform(it) ?: it else it
                when (v) {
                    is Int -> sb.append(v)
                    is Long -> sb.append(v)
                    else -> sb.append(v)
                }
                sb.append(separator)
            }
            sb.setLength(sb.length - separator.length)
            return sb.toString()
        }
    }
}

/**
 * Unlike join, this uses joinToString, and transform must return a CharSequence.
 */
inline fun <E> Collection<E>.jvmJoin(separator: String, noinline transform: ((E) -> CharSequence)? = null): String {
    return this.joinToString(separator, transform = transform)
}

inline fun <E> Collection<E>.jvmJoin(separator: String): String {
    return this.jvmJoin(separator, null)
}

/**
 * count must be positive; every chunk is a subList view of one internal copy. Size 5 with count 2
 * gives [0,2), [2,4), [4,5); fewer than count elements give one list.
 */
inline fun <T> Collection<T>.split(count: Int): List<List<T>> {
    return when {
        count <= 0 -> throw IllegalArgumentException("Count < 0: $count")
        this.size < count -> listOf(ArrayList(this))
        else -> {
            val l = ArrayList(this)
            val nodes = ArrayList<List<T>>(this.size / count + 1)
            for (i in 0..l.size - 1 step count) {
                nodes.add(l.subList(i, Math.min(i + count, l.size)))
            }
            nodes
        }
    }
}

/**
 * Empty gives NaN; a sorted copy leaves the receiver untouched. An even size averages the two
 * middle values, each halved first: [4, 1, 3, 2] sorts to [1, 2, 3, 4] and gives 1.0 + 1.5 = 2.5.
 */
inline fun LongArray.median(): Double {
    if (isEmpty()) return Double.NaN
    if (size == 1) return this[0].toDouble()
    val list = copyOf()
    list.sort()
    return when (size % 2) {
        1 -> list[size / 2].toDouble()
        else -> list[size / 2 - 1] / 2.0 + list[size / 2] / 2.0
    }
}
