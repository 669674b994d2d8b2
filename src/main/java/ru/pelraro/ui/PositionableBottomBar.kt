/*
 * Adapts a BottomBar to PositionableView with the meaning reversed: show hides the bar, and hide
 * shows it again. The first show that gets an animator registers a BottomBarAnimatorBridge with
 * it. hide clears the bridge's animation and unregisters it. The callback, data supplier and
 * configuration setters do nothing, and show ignores its flags and configuration.
 */
package ru.pelraro.ui

import ru.pelraro.ui.bottombar.BottomBar
import ru.pelraro.ui.fragments.view.toolbar.BottomBarAnimatorBridge
import ru.pelraro.ui.fragments.view.toolbar.massoperations.MassOperationsToolBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfiguration
import ru.pelraro.uikit.animation.ToolBarAnimator

class PositionableBottomBar(private val bottomBar: BottomBar) : PositionableView {

    private val animatorBridge = BottomBarAnimatorBridge(bottomBar)
    /**
     * Stops the bridge from being added to an animator more than once between hides.
     */
    private var animatorAttached = false

    override fun show(animator: ToolBarAnimator?, animate: Boolean,
                      shouldShowShadow: Boolean, removeTopMargin: Boolean,
                      configuration: ToolbarConfiguration?) {
        if (animator != null && !animatorAttached) {
            animator.addViewAction(animatorBridge)
            animatorAttached = true
        }
        bottomBar.hide()
    }

    override fun hide(animator: ToolBarAnimator?) {
        bottomBar.show()
        animatorBridge.clearAnimated()
        animator?.removeViewAction(animatorBridge)
        // Reset so that the next show with an animator registers the bridge again.
        animatorAttached = false
    }

    override fun setActionsCallback(actionsCallback: MassOperationsToolBar.ActionsCallback?) {
        //nop
    }

    override fun setExtraDataSupplier(extraDataSupplier: MassOperationsToolBarConfigurator.ExtraDataSupplier?) {
        //nop
    }

    override fun setConfiguration(configuration: ToolbarConfiguration?) {
//nop
    }
}
