/*
 * Marker component type implemented by the statistic-sender module.
 */
package ru.pelraro.setup

import ru.pelraro.march.pechkin.Component

interface AppStatisticSenderComponent : Component
