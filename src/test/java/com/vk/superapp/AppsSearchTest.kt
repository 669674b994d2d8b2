/*
 * Runs a local JDK HttpServer that answers apps.search and points the superapp API core at it
 * through a custom endpoint. The test then calls sendAppsSearch and checks both the parsed
 * response and the form fields the request carried. The handler records the form on the server's
 * thread, and the test polls for the result while idling the main looper.
 */
package com.vk.superapp

import android.app.Application
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.vk.api.sdk.VKApiConfig
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.api.dto.app.AppsSearchResponse
import com.vk.superapp.bridges.DefaultSuperappApiBridge
import com.vk.superapp.core.SuperappConfig
import com.vk.superapp.core.api.ApiProvider
import com.vk.superapp.core.api.SuperappApiManager
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A mini-app search through the superapp's API bridge: the query, filters and page go out as the
 * apps.search method's form, and the found apps come back in the server's order with its total.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppsSearchTest {

    /**
     * Port 0 lets the system pick a free port, which is read back below from server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() = server.stop(0)

    @Test
    fun searchSendsQueryAndListsFoundApps() {
        var form = emptyMap<String, String>()
        server.createContext("/method/apps.search") { exchange ->
            form = String(exchange.requestBody.readBytes()).split("&").associate {
                val (key, value) = it.split("=", limit = 2)
                key to URLDecoder.decode(value, "UTF-8")
            }
            // count is 57 with only two items, which shows that total comes from count and not
            // from the length of the item list.
            val body = """{"response":{"count":57,"items":[
                {"app":{"id":7001,"title":"Calendar","type":"vk_app"}},
                {"app":{"id":7002,"title":"Cloud","type":"vk_app"}}]}}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        val app = RuntimeEnvironment.getApplication()
        val endpoint = "http://127.0.0.1:${server.address.port}/method"
        SuperappApiCore.init(
            SuperappConfig.Builder(app)
                .setApiProvider(ApiProvider.Manager { SuperappApiManager(VKApiConfig(app, customApiEndpoint = lazy { endpoint })) })
                .build()
        )

        var result: AppsSearchResponse? = null
        var error: Throwable? = null
        // The arguments, as the form checks confirm, are the query, the filters, offset 10 and
        // count 2.
        DefaultSuperappApiBridge().app.sendAppsSearch("cal", listOf("vk_apps", "games"), 10, 2)
            .subscribe({ result = it }, { error = it })
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 seconds, idling the main looper each time so that results
        // delivered there are received.
        while (result == null && error == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(null, error)
        assertEquals(listOf("Calendar", "Cloud"), result!!.apps.map { it.title })
        assertEquals(listOf(7001L, 7002L), result!!.apps.map { it.id })
        assertEquals(57, result!!.total)
        assertEquals("cal", form["q"])
        assertEquals("vk_apps,games", form["filters"])
        assertEquals("10", form["offset"])
        assertEquals("2", form["count"])
    }
}
