/*
 * Marks the voice assistant feature available only while getSuperappVoiceAssistant() returns
 * non-null, checked again on each read.
 */
package com.vk.superapp.bridges.features

import com.vk.superapp.bridges.getSuperappVoiceAssistant

public interface SuperappVoiceAssistantBridge {

    public companion object : SuperappFeature {
        override val isFeatureAvailable: Boolean get() = getSuperappVoiceAssistant() != null
    }
}
