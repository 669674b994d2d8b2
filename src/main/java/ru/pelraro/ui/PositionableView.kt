/*
 * Contract for a view that a ToolBarAnimator can show and hide, and that can take an actions
 * callback, an extra data supplier and a toolbar configuration. show also takes flags for
 * animation, shadow and top margin.
 */
package ru.pelraro.ui

import ru.pelraro.ui.fragments.view.toolbar.massoperations.MassOperationsToolBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfiguration
import ru.pelraro.uikit.animation.ToolBarAnimator

interface PositionableView {

    fun setActionsCallback(actionsCallback: MassOperationsToolBar.ActionsCallback?)
    fun setExtraDataSupplier(extraDataSupplier: MassOperationsToolBarConfigurator.ExtraDataSupplier?)
    fun hide(animator: ToolBarAnimator?)
    fun show(animator: ToolBarAnimator?, animate: Boolean,
             shouldShowShadow: Boolean, removeTopMargin: Boolean,
             configuration: ToolbarConfiguration?)

    fun setConfiguration(configuration: ToolbarConfiguration?)
}
