/*
 * Typed worker parameters backed by WorkManager Data. Subclasses declare properties through the
 * boolean, integer, long, string or serializable delegates. Writing a property records it in a
 * Data.Builder under the property's name, and toData builds the Data for a work request. On the
 * worker side, withData attaches the received Data; reading a property then fetches it by name,
 * caches it, and falls back to the type default.
 */
package ru.pelraro.march.internal.work

import androidx.work.Data
import java.io.Serializable
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KProperty
import org.apache.commons.lang3.SerializationUtils

abstract class CustomWorkerParameters {

    companion object {
        fun <T: CustomWorkerParameters> withData(params: T, data: Data): T {
            params.data = data
            return params
        }
    }

    /**
     * Created on first write or toData call, without synchronization.
     */
    private val builder by lazy(LazyThreadSafetyMode.NONE) {
        Data.Builder()
    }
    private var data: Data? = null

    protected fun boolean() = Delegate<Boolean>(
        getter = { data, name, default ->
            data.getBoolean(name, default)
        },
        setter = { name, value ->
            builder.putBoolean(name, value)
        },
        defaultValue = false
    )

    protected fun integer() = Delegate<Int>(
        getter = { data, name, default ->
            data.getInt(name, default)
        },
        setter = { name, value ->
            builder.putInt(name, value)
        },
        defaultValue = 0
    )

    /**
     * Stores the value as bytes from SerializationUtils and reads them back with deserialize.
     */
    @Deprecated("")
    protected fun <T: Serializable> serializable() = Delegate<T?>(
        getter = { data, name, _ ->
            data.getByteArray(name)?.let { SerializationUtils.deserialize(it) }
        },
        setter = { name, value ->
            SerializationUtils.serialize(value)?.let {
                builder.putByteArray(name, it)
            }
        },
        defaultValue = null
    )

    protected fun long() = Delegate<Long>(
        getter = { data, name, default ->
            data.getLong(name, default)
        },
        setter = { name, value ->
            builder.putLong(name, value)
        },
        defaultValue = 0L
    )

    protected fun string() = Delegate<String>(
        getter = { data, name, _ ->
            data.getString(name) ?: ""
        },
        setter = { name, value ->
            builder.putString(name, value)
        },
        defaultValue = ""
    )


    fun toData(): Data {
        return builder.build()
    }

    inner class Delegate<T>(
        private val getter: (Data, String, T) -> T,
        private val setter: (String, T) -> Unit,
        private val defaultValue: T
    ) {

        /**
         * Null means nothing is cached, so a stored null serializable value is read again from
         * Data each time.
         */
        private var cachedValue: T? = null

        operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
            // With no Data attached, an integer() property reads 0 and nothing is cached; after
            // withData with the key count=5, it reads 5 and caches that value.
            return cachedValue
                ?: data?.let {
                    getter.invoke(it, property.name, defaultValue).also {
                        cachedValue = it
                    }
                }
                ?: defaultValue
        }

        /**
         * The cache is updated too, so a later read returns the written value rather than the
         * attached Data.
         */
        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            cachedValue = value
            setter.invoke(property.name, value)
        }
    }

}
