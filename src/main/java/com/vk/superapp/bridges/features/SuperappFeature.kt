package com.vk.superapp.bridges.features

/**
 * Features report unavailable unless an implementation overrides isFeatureAvailable.
 */
public interface SuperappFeature {

    /**
     * @return `true` if feature is available. `false` otherwise.
     */
    public val isFeatureAvailable: Boolean
        get() = false
}
