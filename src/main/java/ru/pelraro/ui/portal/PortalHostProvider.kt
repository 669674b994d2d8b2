package ru.pelraro.ui.portal

/**
 * Marks an activity that hosts the mail screens inside the portal.
 */
interface PortalHostProvider
