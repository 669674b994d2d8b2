/*
 * An empty builder class with no members or state; it saves nothing.
 */
package com.vk.stat.model.builders

class ClickEventBuilder
