/*
 * Holds only the enabled flag it is constructed with; it has no methods and saves nothing.
 */
package com.vk.stat.model.builders

class CustomEventBuilder(val enabled: Boolean)
