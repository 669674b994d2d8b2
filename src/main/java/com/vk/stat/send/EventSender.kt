package com.vk.stat.send

import com.vk.api.sdk.exceptions.VKApiException
import java.io.IOException

/**
 * Интерфейс для отправки статистики на сервер.
 */
interface EventSender {

    /**
     * Declared so Java callers must handle API, I/O and interruption failures.
     */
    @Throws(VKApiException::class, IOException::class, InterruptedException::class)
    fun send(events: String): Boolean
}
