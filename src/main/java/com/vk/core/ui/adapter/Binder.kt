/*
 * Item binder base: onCreate gathers a view's references; both onBind overloads do nothing unless
 * overridden.
 */
package com.vk.core.ui.adapter

import android.view.View

abstract class Binder<Item> {

  abstract fun onCreate(view: View): ViewReferrer

  open fun onBind(referrer: ViewReferrer, item: Item, position: Int) = Unit

  open fun onBind(referrer: ViewReferrer, item: Item, position: Int, skipAnimation: Boolean) = Unit
}
