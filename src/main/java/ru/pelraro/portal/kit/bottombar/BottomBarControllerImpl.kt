/*
 * Relays the shared bottom bar's collapse, expand and animation-progress events to the listeners
 * stored for whichever app PortalKit reports as current at the moment of each event.
 * attachBottomBar subscribes this object to a bar and detachBottomBar unsubscribes it, so events
 * flow only between those two calls.
 */
package ru.pelraro.portal.kit.bottombar

import ru.pelraro.portal.app.adapter.bottombar.BottomBarController
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.ui.bottombar.AnimationType
import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.bottombar.BottomBar.CollapsingListener

class BottomBarControllerImpl : BottomBarController, CollapsingListener {

    /**
     * Listeners keyed by app id; an app with no entry here gets no events.
     */
    private val listenersByAppId: MutableMap<String, MutableList<CollapsingListener>> = HashMap()

    private var bottomBar: BottomBar? = null

    fun attachBottomBar(bar: BottomBar) {
        this.bottomBar = bar
        this.bottomBar?.addCollapsingListener(this)
    }

    fun detachBottomBar() {
        // Unsubscribes before dropping the reference, because once the field is null the bar can
        // no longer be reached to remove this listener.
        this.bottomBar?.removeCollapsingListener(this)
        this.bottomBar = null
    }

    override fun onExpanded() {
        listenersByAppId[PortalKit.currentAppId]?.forEach { listener ->
            listener.onExpanded()
        }
    }

    override fun onAnimationUpdate(percents: Float, animationType: AnimationType) {
        listenersByAppId[PortalKit.currentAppId]?.forEach { listener ->
            listener.onAnimationUpdate(percents, animationType)
        }
    }

    override fun onCollapsed() {
        listenersByAppId[PortalKit.currentAppId]?.forEach { listener ->
            listener.onCollapsed()
        }
    }
}
