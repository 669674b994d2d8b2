/*
 * Sends a URI either to a browser component or to an app inside the kit view. Components are asked
 * in the order they were added, and the first one whose canHandle accepts the URI opens it. If
 * none accepts, the URI authority is used as an app address. On the main thread, the attached kit
 * view is asked to select that app. On success, observers registered under that address are told;
 * on failure, the view is paused. setKitView must be called before routing, and clearKitView makes
 * later non-component routes drop out early.
 */
package ru.pelraro.portal.kit.routing

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.LinkedList
import ru.pelraro.portal.app.adapter.routing.Router
import ru.pelraro.portal.app.adapter.routing.RouterComponent
import ru.pelraro.portal.app.adapter.routing.RoutingObserver
import ru.pelraro.portal.app.adapter.web.OrdinaryBrowserComponent
import ru.pelraro.portal.app.adapter.web.WebViewOnlyComponent
import ru.pelraro.portal.kit.view.PortalKitView

internal class PortalRouter internal constructor(appContext: Context) : Router {

    private val observers = HashMap<String, LinkedList<RoutingObserver>>()
    /**
     * LinkedHashSet keeps insertion order, so firstOrNull checks OrdinaryBrowserComponent before
     * WebViewOnlyComponent.
     */
    private val components: MutableSet<RouterComponent> = LinkedHashSet()
    private var kitView: PortalKitView? = null

    private var pendingRoute: Pair<String, Uri>? = null

    init {
        components.add(OrdinaryBrowserComponent(appContext))
        components.add(WebViewOnlyComponent(appContext))
    }

    override fun route(uriLink: Uri) {
        components.firstOrNull {
            it.canHandle(uriLink)
        }?.let { component ->
            component.open(uriLink)
            return
        }
        // A URI with no authority is dropped silently when no component took it.
        val addr = uriLink.authority ?: return
        val view = kitView ?: return
        // The view is captured before posting, so calling clearKitView after this point does not
        // cancel the selection already queued.
        Handler(Looper.getMainLooper()).post {
            if (view.selectApp(addr)) {
                notifyObservers(addr, uriLink)
            } else {
                view.pause()
            }
        }
    }

    fun setKitView(kitView: PortalKitView) {
        this@PortalRouter.kitView = kitView
    }

    fun clearKitView() {
        kitView = null
    }

    private fun notifyObservers(tag: String, uri: Uri) {
        // With no list for this address nothing happens; only an existing but empty list stores
        // the route.
        val container = observers[tag] ?: return
        if (container.isNotEmpty()) {
            container.forEach {
                it.onNavigate(uri)
            }
        } else {
            // сохраняем роутинг для отложенного исполнения
            pendingRoute = tag to uri
        }
    }
}
